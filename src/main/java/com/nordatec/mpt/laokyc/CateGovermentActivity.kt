/*
 * Shows a three-column grid of government service tiles whose title, items and click actions
 * depend on the "provider" extra (MOH or MLS) and on the current app language. onCreate copies the
 * launching Intent's extras into fields before init builds the grid, because init branches on
 * _provider and its click handlers forward those fields to the next screen. Tile positions in the
 * click listeners match the order in which the generateDummyData methods add items. A check-in
 * scan started from the MOH grid comes back through onActivityResult, which passes its extras on
 * to CovidProfileActivity.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.nordatec.mpt.laokyc.adapter.GridItemDecoration
import com.nordatec.mpt.laokyc.adapter.ListMenuGridRecyclerAdapter
import com.nordatec.mpt.laokyc.listener.RecyclerItemClickListener
import com.nordatec.mpt.laokyc.model.ListModel
import com.nordatec.mpt.laokyc.model.ServiceCateModel
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.util.UtilsPref

class CateGovermentActivity : LocalizationActivity(), View.OnClickListener {
     var toolbar_service_gov_cate_title: TextView? = null
    var serviceGovCateList = ArrayList<ServiceCateModel>()
    /**
     * Set from the launching Intent in onCreate and forwarded unchanged to whichever activity a
     * tile opens.
     */
    var _msisdn: String? = null
    var _access_token: String? = null
    var _provider: String? = null

    /**
     * Holds the "allClaims" extra; only the MLS registration tile passes it on.
     */
    var _ClaimToken: String? = null


    /**
     * Language code read from currentLanguage in init; only en, la, zh and vi produce a toolbar
     * title and menu items.
     */
    var _lang: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _msisdn = intent.getStringExtra("msisdn")
        _access_token = intent.getStringExtra("access_token")
        _provider = intent.getStringExtra("provider")
        _ClaimToken = intent.getStringExtra("allClaims")
        setContentView(R.layout.activity_cate_goverment)
        // Extras are read before init runs, since init and the click handlers it installs depend
        // on them.
        init()
    }

    private fun init() {
        // Any other language leaves the toolbar text from the layout and gives an empty item list,
        // so the grid shows nothing.
        _lang = currentLanguage.toString()
        toolbar_service_gov_cate_title =
                findViewById<TextView>(R.id.toolbar_service_gov_cate_title)
        val btnServiceGovCate = findViewById<ImageView>(R.id.btnServiceGovCate)
        btnServiceGovCate.setOnClickListener(this)
        val recyclerViewServiceGovCateList =
                findViewById<RecyclerView>(R.id.recyclerViewServiceGovCateList)
        recyclerViewServiceGovCateList.layoutManager =
                GridLayoutManager(this@CateGovermentActivity, 3)
        // The item decoration and the adapter are attached before the provider branch fills the
        // adapter with the matching list.
        val itemDecoration = GridItemDecoration(10, 2)
        recyclerViewServiceGovCateList.addItemDecoration(itemDecoration)
        val menuAdapter = ListMenuGridRecyclerAdapter()
        recyclerViewServiceGovCateList.adapter = menuAdapter

        // equals on a nullable String returns false for null, so a missing provider extra, like
        // any value other than MOH or MLS, skips both branches and leaves the grid empty with no
        // click listener.
        if (_provider.equals("MOH")) {

            if (_lang == "en") {
                toolbar_service_gov_cate_title!!.text = "Ministry of Health"
            } else if (_lang == "la") {
                toolbar_service_gov_cate_title!!.text = "ກະຊວງສາທາລະນະສຸກ"
            } else if (_lang == "zh") {
                toolbar_service_gov_cate_title!!.text = "卫生部"
            } else if (_lang == "vi") {
                toolbar_service_gov_cate_title!!.text = "Bộ Y Tế"
            }

            recyclerViewServiceGovCateList.addOnItemTouchListener(
                    RecyclerItemClickListener(this,
                            object : RecyclerItemClickListener.OnItemClickListener {
                                override fun onItemClick(view: View, position: Int) {
                                    // Positions follow generateDummyDataMOH: 0 is the report tile
                                    // and 1 is the Check-In QR tile.
                                    if (position == 0) {
                                        val i = Intent(
                                                this@CateGovermentActivity,
                                                CovidReportStatusActivity::class.java
                                        )
                                        i.putExtra("msisdn", _msisdn)
                                        i.putExtra("access_token", _access_token)
                                        startActivity(i)
                                    } else if (position == 1) {
                                        // Recorded before initiateScan, so the value already
                                        // exists by the time the scan returns and onActivityResult
                                        // runs.
                                        UtilsPref().savePreferQR("iGo", this@CateGovermentActivity)
                                        val integrator =
                                                IntentIntegrator(this@CateGovermentActivity)
                                        integrator.setCaptureActivity(QRCodeScanActivity::class.java)
                                        integrator.setPrompt("")
                                        integrator.setOrientationLocked(false)
                                        integrator.setBeepEnabled(true)
                                        // Starts the capture activity for a result, so the scanned
                                        // content comes back through onActivityResult of this
                                        // activity.
                                        integrator.initiateScan()
                                    }
                                }
                            })
            )
            menuAdapter.setMenuList(generateDummyDataMOH())
        } else if(_provider.equals("MLS")) {

            if (_lang == "en") {
                toolbar_service_gov_cate_title!!.text = "Ministry of Labor and Social Welfare"
            } else if (_lang == "la") {
                toolbar_service_gov_cate_title!!.text = "ກະຊວງແຮງງານ ແລະ ສະຫວັດດີການສັງຄົມ"
            } else if (_lang == "zh") {
                toolbar_service_gov_cate_title!!.text = "劳动和社会福利部"
            } else if (_lang == "vi") {
                toolbar_service_gov_cate_title!!.text = "Bộ Lao động và Phúc lợi xã hội"
            }
            // The MLS list holds a single tile, so only position 0 is handled below.
            menuAdapter.setMenuList(generateDummyDataMLS())

            recyclerViewServiceGovCateList.addOnItemTouchListener(
                    RecyclerItemClickListener(this,
                            object : RecyclerItemClickListener.OnItemClickListener {
                                override fun onItemClick(view: View, position: Int) {
                                    if (position == 0) {
                                        // The "Labor" flag is saved before
                                        // SimregRequestOTPActivity starts.
                                        DBSQLite.saveFlgLabor("Labor")
                                        val i = Intent(
                                                this@CateGovermentActivity,
                                                SimregRequestOTPActivity::class.java
                                        )
                                        i.putExtra("msisdn", _msisdn)
                                        i.putExtra("access_token", _access_token)
                                        i.putExtra("allClaims", _ClaimToken)
                                        startActivity(i)
                                    }
                                }
                            })
            )
        }


    }

    /**
     * Builds the two MOH tiles in the current language. The report tile's text changes per
     * language while the Check-In QR label stays the same. The order is fixed because the click
     * handler maps positions 0 and 1 to these entries. Returns an empty list for any other
     * language.
     */
    private fun generateDummyDataMOH(): List<ListModel> {
        val sc = ArrayList<ListModel>()
        if (_lang == "en") {
            sc.add(
                    ListModel(
                            "Report your status \nto Covid-19 Response \nteam",
                            R.drawable.logo_moh
                    )
            )
            sc.add(ListModel("Check-In QR", R.drawable.ic_moh_scan_qr_code))
        } else if (_lang == "la") {
            sc.add(
                    ListModel(
                            "\u0ea5\u0eb2\u0e8d\u0e87\u0eb2\u0e99\u0ead\u0eb2\u0e81\u0eb2\u0e99\n\u0eab\u0eb2\u0e84\u0eb0\u0e99\u0eb0\u0eaa\u0eb0\u0ec0\u0e9e\u0eb2\u0eb0\u0e81\u0eb4\u0e94\nCovid19",
                            R.drawable.logo_moh
                    )
            )
            sc.add(ListModel("Check-In QR", R.drawable.ic_moh_scan_qr_code))
        } else if (_lang == "zh") {
            sc.add(
                    ListModel(
                            "\u5411Covid19\u4e13\u5bb6\u5c0f\u7ec4\u62a5\u544a\u75c7\u72b6",
                            R.drawable.logo_moh
                    )
            )
            sc.add(ListModel("Check-In QR", R.drawable.ic_moh_scan_qr_code))
        } else if (_lang == "vi") {
            sc.add(
                    ListModel(
                            "Báo cáo trạng thái của bạn cho nhóm Phản hồi Covid-19",
                            R.drawable.logo_moh
                    )
            )
            sc.add(ListModel("Check-In QR", R.drawable.ic_moh_scan_qr_code))
        }

        return sc
    }

    /**
     * Builds a single labor registration tile in the current language, or an empty list for
     * unsupported languages.
     */
    private fun generateDummyDataMLS(): List<ListModel> {
        val sc = ArrayList<ListModel>()

        if (_lang == "en") {
            sc.add(
                    ListModel(
                            "Labor \nRegistration",
                            R.drawable.ic_logo_ministry_labour
                    )
            )
        } else if (_lang == "la") {
            sc.add(
                    ListModel(
                            "ຂຶ້ນທະບຽນແຮງງານ",
                            R.drawable.ic_logo_ministry_labour
                    )
            )
        } else if (_lang == "zh") {
            sc.add(
                    ListModel(
                            "劳动登记",
                            R.drawable.ic_logo_ministry_labour
                    )
            )
        } else if (_lang == "vi") {
            sc.add(
                    ListModel(
                            "Đăng ký lao động",
                            R.drawable.ic_logo_ministry_labour
                    )
            )
        }
        return sc
    }

    // The check-in scan's result goes on to the iGo upload in CovidProfileActivity.onNewIntent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-null result Intent is forwarded, and its extras are copied. CLEAR_TOP with
        // SINGLE_TOP removes activities above an existing CovidProfileActivity and hands the
        // Intent to that instance instead of creating a new one.
        if (data != null) startActivity(Intent(this, CovidProfileActivity::class.java).putExtras(data)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    override fun onClick(v: View?) {
        // Only btnServiceGovCate registers this listener, so v is the back button and the screen
        // closes.
        when (v!!.id) {
            R.id.btnServiceGovCate -> {
                finish()
            }
        }
    }
}

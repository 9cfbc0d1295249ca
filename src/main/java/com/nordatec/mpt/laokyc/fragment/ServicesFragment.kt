/*
 * Builds the Services tab from three parts: a three-column grid of menu items from the server, a
 * two-column grid of two ministries, and buttons for the card wallet and the office. The phone,
 * access token and claims are read from the "Login" preferences in onCreateView and forwarded as
 * extras to the SIM-registration and ministry screens. getMenuService fills _menus, the list the
 * menu adapter holds. A tap is matched on the item's Lao menu text, and only two texts do
 * anything. Labels follow the "lang" argument in four languages, and any other code leaves the
 * ministry grid empty.
 */
package com.nordatec.mpt.laokyc.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.nordatec.mpt.laokyc.CateGovermentActivity
import com.nordatec.mpt.laokyc.MainActivity
import com.nordatec.mpt.laokyc.QRCodeScanActivity
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.SimregRequestOTPActivity
import com.nordatec.mpt.laokyc.activity.OfficeMainActivity
import com.nordatec.mpt.laokyc.adapter.GridItemDecoration
import com.nordatec.mpt.laokyc.adapter.ListMenuServiceListAdapter
import com.nordatec.mpt.laokyc.adapter.ServiceCateListAdapter
import com.nordatec.mpt.laokyc.listener.RecyclerItemClickListener
import com.nordatec.mpt.laokyc.model.ModelMenu
import com.nordatec.mpt.laokyc.model.ModelMenuDetail
import com.nordatec.mpt.laokyc.model.ServiceCateModel
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.util.UtilsPref
import com.nordatec.mpt.laokyc.util.VolleySingleton

import kotlinx.android.synthetic.main.fragment_services.view.*

/**
 * The Services tab: the server's service menu, the ministries, the card wallet and the e-office.
 */
class ServicesFragment : Fragment() {

    var v: View? = null
    var _lang: String? = null
    var _msisdn: String? = null
    var _AccessToken: String? = null
    // Read from the "allClaims" key and forwarded under that same name.
    var _ClaimToken: String? = null
    // Shared with ListMenuServiceListAdapter and the click listener, and refilled in place by
    // getMenuService.
    var _menus = ArrayList<ModelMenuDetail>()
    var recyclerViewServicesMenu: RecyclerView? = null

    /**
     * Same keys as CardFragment.newInstance; as there, only "lang" is read back, the number and
     * tokens come from the "Login" preferences.
     */
    fun newInstance(msisdn: String?, claimToken: String?, access_token: String?, lang: String?): ServicesFragment {
        val fragment = ServicesFragment()
        val bundle = Bundle()
        bundle.putString("msisdn", msisdn)
        bundle.putString("claimToken", claimToken)
        bundle.putString("access_token", access_token)
        bundle.putString("lang", lang)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_services, container, false)
        // Only this argument is read back; a fragment made without newInstance throws here.
        _lang = arguments!!.getString("lang")
        val sharedPreferences = activity!!.getSharedPreferences("Login", Context.MODE_PRIVATE)
        // Missing keys give empty strings, which are still forwarded as extras.
        _msisdn = sharedPreferences.getString("phone", "")
        _AccessToken = sharedPreferences.getString("access_token", "")
        _ClaimToken = sharedPreferences.getString("allClaims", "")
        inits(v!!)
        return v
    }

    private fun inits(v: View) {
        recyclerViewServicesMenu = v.recyclerViewServicesMenu
        recyclerViewServicesMenu!!.layoutManager = GridLayoutManager(activity, 3)
        // With 10 and 3, each gap adds up to 10: column 0 gets left 10 and right 3, column 1 left
        // 7 and right 6, column 2 left 4 and right 10. Only the first row gets a top of 10.
        recyclerViewServicesMenu!!.addItemDecoration(GridItemDecoration(10, 3))
        recyclerViewServicesMenu!!.adapter = ListMenuServiceListAdapter(_menus, _lang.toString(), activity!!)
        // The grid does not scroll by itself, which leaves scrolling to its parent.
        recyclerViewServicesMenu!!.isNestedScrollingEnabled = false
        recyclerViewServicesMenu!!.addOnItemTouchListener(
            RecyclerItemClickListener(activity!!, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The items are told apart by the Lao titles ListMenuServiceListAdapter matches.
                    val menu = _menus[position].menu
                    // The text must match exactly, newline included; any other item's tap does
                    // nothing.
                    if (menu == "3 ແກຼັບ\nຂຶ້ນທະບຽນຊິມ") {
                        DBSQLite.saveFlgLabor("General")
                        val intent = Intent(activity, SimregRequestOTPActivity::class.java)
                        intent.putExtra("msisdn", _msisdn)
                        intent.putExtra("access_token", _AccessToken)
                        intent.putExtra("allClaims", _ClaimToken)
                        startActivity(intent)
                    } else if (menu == "ກວດບັດຂຽວ (Beta)") {
                        // Started from the activity, so CovidProfileActivity.onActivityResult gets the
                        // scan and looks it up in the "ScanQR" mode.
                        UtilsPref().savePreferQR("ScanQR", activity!!)
                        // The settings below must be made before initiateScan, which builds the
                        // scan intent from them and launches it.
                        val integrator = IntentIntegrator(activity)
                        integrator.setCaptureActivity(QRCodeScanActivity::class.java)
                        integrator.setPrompt("")
                        integrator.setOrientationLocked(false)
                        integrator.setBeepEnabled(true)
                        integrator.initiateScan()
                    }
                }
            })
        )

        // Positions 0 and 1 are the providers CateGovermentActivity knows: MOH and MLS.
        val serviceCateList = ArrayList<ServiceCateModel>()
        // A language outside these four leaves the list empty, and the ministry grid then shows
        // nothing.
        if (_lang == "en") {
            serviceCateList.add(ServiceCateModel("Ministry of Health", R.drawable.logo_moh))
            serviceCateList.add(ServiceCateModel("Ministry of Labor and Social Welfare", R.drawable.ic_logo_ministry_labour))
        } else if (_lang == "la") {
            serviceCateList.add(ServiceCateModel("ກະຊວງສາທາລະນະສຸກ", R.drawable.logo_moh))
            serviceCateList.add(ServiceCateModel("ກະຊວງແຮງງານ ແລະ ສະຫວັດດີການສັງຄົມ", R.drawable.ic_logo_ministry_labour))
        } else if (_lang == "zh") {
            serviceCateList.add(ServiceCateModel("卫生部", R.drawable.logo_moh))
            serviceCateList.add(ServiceCateModel("劳动和社会福利部", R.drawable.ic_logo_ministry_labour))
        } else if (_lang == "vi") {
            serviceCateList.add(ServiceCateModel("Bộ Y Tế", R.drawable.logo_moh))
            serviceCateList.add(ServiceCateModel("Bộ Lao động và Phúc lợi xã hội", R.drawable.ic_logo_ministry_labour))
        }
        val recyclerViewServicesMinistry = v.recyclerViewServicesMinistry
        recyclerViewServicesMinistry.layoutManager = GridLayoutManager(activity, 2)
        // With two columns, column 0 gets left 10 and right 5, and column 1 gets left 5 and right
        // 10.
        recyclerViewServicesMinistry.addItemDecoration(GridItemDecoration(10, 2))
        recyclerViewServicesMinistry.adapter = ServiceCateListAdapter(serviceCateList, activity)
        recyclerViewServicesMinistry.isNestedScrollingEnabled = false
        recyclerViewServicesMinistry.addOnItemTouchListener(
            RecyclerItemClickListener(activity!!, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent(activity, CateGovermentActivity::class.java)
                    // With only two entries, any position other than 0 is taken as MLS.
                    intent.putExtra("provider", if (position == 0) "MOH" else "MLS")
                    intent.putExtra("msisdn", _msisdn)
                    intent.putExtra("access_token", _AccessToken)
                    intent.putExtra("allClaims", _ClaimToken)
                    startActivity(intent)
                }
            })
        )

        val btnServicesCardWallet = v.btnServicesCardWallet
        val tvServicesMinistryTitle = v.tvServicesMinistryTitle
        // The same four-way language choice as above; other codes keep the layout's text.
        if (_lang == "en") {
            tvServicesMinistryTitle.text = "Ministries"
            btnServicesCardWallet.text = "Card wallet"
        } else if (_lang == "la") {
            tvServicesMinistryTitle.text = "ກະຊວງ"
            btnServicesCardWallet.text = "ກະເປົາບັດ"
        } else if (_lang == "zh") {
            tvServicesMinistryTitle.text = "部委"
            btnServicesCardWallet.text = "卡包"
        } else if (_lang == "vi") {
            tvServicesMinistryTitle.text = "Các bộ"
            btnServicesCardWallet.text = "Ví thẻ"
        }
        // The wallet and office screens are started with no extras.
        btnServicesCardWallet.setOnClickListener { startActivity(Intent(activity, MainActivity::class.java)) }
        v.btnServicesOffice.setOnClickListener { startActivity(Intent(activity, OfficeMainActivity::class.java)) }

        // Runs on every view creation, so the menu is fetched again each time.
        getMenuService()
    }

    private fun getMenuService() {
        val request = object : StringRequest(Request.Method.GET, "https://gateway.example/api/MenuService",
            Response.Listener { response ->
                val model = Gson().fromJson(response, ModelMenu::class.java)
                // Clearing and then adding keeps the same list object that the adapter and the tap
                // handler hold.
                _menus.clear()
                _menus.addAll(model.data)
                // Volley delivers on the main thread, so the adapter is notified directly.
                recyclerViewServicesMenu!!.adapter!!.notifyDataSetChanged()
            },
            // Without the menu the list stays empty.
            Response.ErrorListener { }) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // Sent as "bearer <token>"; an empty token from the preferences still sends the
                // header.
                params["Authorization"] = "bearer $_AccessToken"
                return params
            }
        }
        // Two attempts at most, the retry's timeout doubled by the multiplier of 1.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(activity!!).addToRequestQueue(request)
    }
}

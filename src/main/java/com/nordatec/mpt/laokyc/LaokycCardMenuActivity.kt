/*
 * Shows the detail screen for one card type, picked by the "Type" string extra read when the
 * activity is created. onCreate reads that extra and then calls inits. inits looks up the card
 * layouts and shows the matching one while hiding the others. It fills in that card's logo,
 * background and title, and binds a one-column menu list whose row titles come from one of the
 * title arrays. A touch listener on the list starts LaokycCardMemeberActivity for the first three
 * rows, and the back image closes the screen.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.adapter.MenuListAdapter
import com.nordatec.mpt.laokyc.listener.RecyclerItemClickListener
import com.squareup.picasso.Picasso
import com.wajahatkarim3.easyflipview.EasyFlipView

/**
 * The activity is its own View.OnClickListener, so clicks on the back image registered in inits
 * arrive in onClick below.
 */
class LaokycCardMenuActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the "Type" extra and compared case-sensitively in inits against
     * "Simreg", "CardID", "NSSF", "TIN", "DRIVING" and "YOUTH". A null value or any other string
     * matches no branch, so no card is configured and no adapter is set.
     */
    var _TypeCard: String? = null
    var ivLaokycCardMenuBack: ImageView? = null
    var lo_card_youth: View? = null
    var lo_card_id: View? = null
    var lo_card_nssf: View? = null
    var lo_card_tin: View? = null
    var lo_card_simreg: View? = null
    var lo_card_driving_front: View? = null
    var lo_card_driving_back: View? = null
    var efv_card_driving: EasyFlipView? = null
    var rlCardYouth: RelativeLayout? = null
    var recyclerViewCardMenu: RecyclerView? = null
    /**
     * These view fields are reassigned inside whichever type branch runs. Each card layout carries
     * children with the same ids, so calling findViewById on a specific card root returns that
     * card's own copy rather than the first match in the whole screen.
     */
    var ivInfoCard: ImageView? = null
    var ivInfoCardDetail: ImageView? = null
    var tvInfoCardLabelTitle: TextView? = null
    var llInfoCardBackground: ImageView? = null

    /**
     * Each title array sets both the row count and the row order of the menu. Row position is what
     * the click handler tests, so moving an entry changes which row opens the member screen.
     */
    var _TitleMenuCard = arrayOf(
       "ບັນຊີ QR Code",
        "ປະຫວັດເຄື່ອນໄຫວ",
        "ເຊື່ອຕໍ່ບັດ")

    /**
     * This list has seven rows, but only positions 0 to 2 are handled in the click listener. Taps
     * on the rows after those start nothing.
     */
    var _TitleMenuCardNSSF = arrayOf(
        "ບັນຊີ QR Code",
        "ປະຫວັດເຄື່ອນໄຫວ",
        "ປ່ຽນໂຮງໝໍ",
        "ເງິນສົມທົບຜູ້ສູງອາຍຸ",
        "ເງິນສົມທົບຜູ້ປະກັນຕົນ",
        "ສິດທິປະໂຫຍດ",
        "ຂ່າວປະຊາສໍາພັນ")

    var _TitleMenuCardTIN = arrayOf(
        "QR Code",
        "ປະຫວັດເຄື່ອນໄຫວ",
        "ຍອດຄືນພາສີ",
        "ເລກບັນຊີທະນາຄານ")

    var _TitleMenuCardDRIVING = arrayOf(
        "ປະຫວັດການໃຊ້",
        "ປະຫວັດການຕໍ່ອາຍຸ",
        "ປະເພດອະນຸຍາດ")

    var _TitleMenuCardYOUTH = arrayOf(
        "ບັນຊີ QR Code",
        "ປະຫວັດເຄື່ອນໄຫວ",
        "ປະຫວັດຊໍາລະເງິນສະຕິ",
        "ສິດທິປະໂຫຍດ",
        "ຂ່າວປະຊາສໍາພັນຊາວໜຸ່ມ")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laokyc_card_menu)

        // If the activity is started with no extras bundle at all, the !! throws. If the bundle
        // exists but has no "Type" key, getString gives null and inits matches no branch.
        _TypeCard = intent.extras!!.getString("Type")
        // Must run after setContentView, because inits looks up views from the layout that call
        // inflates.
        inits()
    }

    fun inits(){
        lo_card_id = findViewById(R.id.lo_card_id)
        lo_card_nssf = findViewById(R.id.lo_card_nssf)
        lo_card_simreg = findViewById(R.id.lo_card_simreg)
        lo_card_tin = findViewById(R.id.lo_card_tin)
        lo_card_youth = findViewById(R.id.lo_card_youth)
        efv_card_driving = findViewById(R.id.efv_card_driving)
        lo_card_driving_front = findViewById(R.id.lo_card_driving_front)
        lo_card_driving_back = findViewById(R.id.lo_card_driving_back)
        recyclerViewCardMenu = findViewById(R.id.recyclerViewCardMenu)
        ivLaokycCardMenuBack = findViewById(R.id.ivLaokycCardMenuBack)
        // Routes the back image's clicks to onClick, which finishes the activity.
        ivLaokycCardMenuBack!!.setOnClickListener(this)

        // Every branch follows the same order: look up the chosen card's children, load its images
        // and title, set visibility on the card roots, then attach a one-column adapter built from
        // that card's title array.
        if(_TypeCard.equals("Simreg")){
            ivInfoCard = lo_card_simreg!!.findViewById(R.id.ivInfoCard)
            tvInfoCardLabelTitle = lo_card_simreg!!.findViewById(R.id.tvInfoCardLabelTitle)
            llInfoCardBackground = lo_card_simreg!!.findViewById(R.id.llInfoCardBackground)

            // Picasso loads the drawable resources into the image views asynchronously, so the
            // images can appear slightly after the layout is drawn.
            Picasso.get().load(R.drawable.bg_card_simreg).into(llInfoCardBackground)
            Picasso.get().load(R.drawable.ic_mpt_logo).into(ivInfoCard)
            tvInfoCardLabelTitle!!.setText("ບັດຂຶ້ນທະບຽນຊິມ")
            // parseColor reads a "#RRGGBB" string and throws IllegalArgumentException if the text
            // is not a valid colour.
            tvInfoCardLabelTitle!!.setTextColor(Color.parseColor("#334046"))

            lo_card_simreg!!.setVisibility(View.VISIBLE)
            lo_card_id!!.setVisibility(View.GONE)
            lo_card_nssf!!.setVisibility(View.GONE)
            lo_card_driving_front!!.setVisibility(View.GONE)
            lo_card_driving_back!!.setVisibility(View.GONE)
            lo_card_youth!!.setVisibility(View.GONE)

            // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
            // column.
            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCard, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            // Turning nested scrolling off keeps the list from taking part in nested scroll events
            // with a scrolling parent.
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)

        }else if(_TypeCard.equals("CardID")){
            ivInfoCard = lo_card_id!!.findViewById(R.id.ivInfoCard)
            tvInfoCardLabelTitle = lo_card_id!!.findViewById(R.id.tvInfoCardLabelTitle)
            llInfoCardBackground = lo_card_id!!.findViewById(R.id.llInfoCardBackground)

            Picasso.get().load(R.drawable.bg_card_list).into(llInfoCardBackground)
            Picasso.get().load(R.drawable.logo_nation).into(ivInfoCard)
            tvInfoCardLabelTitle!!.setText("ບັດປະຈໍາຕົວ")
            tvInfoCardLabelTitle!!.setTextColor(Color.parseColor("#840356"))

            lo_card_simreg!!.setVisibility(View.GONE)
            lo_card_id!!.setVisibility(View.VISIBLE)
            lo_card_nssf!!.setVisibility(View.GONE)
            lo_card_driving_front!!.setVisibility(View.GONE)
            lo_card_driving_back!!.setVisibility(View.GONE)
            lo_card_youth!!.setVisibility(View.GONE)

            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCard, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)

        }else if(_TypeCard.equals("NSSF")){
            ivInfoCard = lo_card_nssf!!.findViewById(R.id.ivInfoCard)
            ivInfoCardDetail = lo_card_nssf!!.findViewById(R.id.ivInfoCardDetail)
            tvInfoCardLabelTitle = lo_card_nssf!!.findViewById(R.id.tvInfoCardLabelTitle)
            llInfoCardBackground = lo_card_nssf!!.findViewById(R.id.llInfoCardBackground)

            Picasso.get().load(R.drawable.bg_card_nssf).into(llInfoCardBackground)
            Picasso.get().load(R.drawable.ic_logo_ministry_labour).into(ivInfoCard)
            tvInfoCardLabelTitle!!.setText("ບັດປະກັນສັງຄົມ")
            tvInfoCardLabelTitle!!.setTextColor(Color.parseColor("#334046"))
            // For this card, the detail image inside the card is hidden after the lookup.
            ivInfoCardDetail!!.visibility = View.GONE

            lo_card_simreg!!.setVisibility(View.GONE)
            lo_card_id!!.setVisibility(View.GONE)
            lo_card_nssf!!.setVisibility(View.VISIBLE)
            lo_card_driving_front!!.setVisibility(View.GONE)
            lo_card_driving_back!!.setVisibility(View.GONE)
            lo_card_youth!!.setVisibility(View.GONE)

            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCardNSSF, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)

        }else if(_TypeCard.equals("TIN")){
            ivInfoCard = lo_card_tin!!.findViewById(R.id.ivInfoCard)
            ivInfoCardDetail = lo_card_tin!!.findViewById(R.id.ivInfoCardDetail)
            tvInfoCardLabelTitle = lo_card_tin!!.findViewById(R.id.tvInfoCardLabelTitle)
            llInfoCardBackground = lo_card_tin!!.findViewById(R.id.llInfoCardBackground)

            Picasso.get().load(R.drawable.bg_card_tin).into(llInfoCardBackground)
            Picasso.get().load(R.drawable.logo_nation).into(ivInfoCard)
            tvInfoCardLabelTitle!!.setText("ບັດເສຍອາກອນ")
            tvInfoCardLabelTitle!!.setTextColor(Color.parseColor("#334046"))

            lo_card_simreg!!.setVisibility(View.GONE)
            lo_card_id!!.setVisibility(View.GONE)
            lo_card_nssf!!.setVisibility(View.GONE)
            lo_card_tin!!.setVisibility(View.VISIBLE)
            lo_card_driving_front!!.setVisibility(View.GONE)
            lo_card_driving_back!!.setVisibility(View.GONE)
            lo_card_youth!!.setVisibility(View.GONE)

            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCardTIN, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)

        }else if(_TypeCard.equals("DRIVING")){
            // The driving card is shown through the flip view, which contains both the front and
            // back layouts. Showing one face and hiding the other is left to the flip listener
            // below, not to this branch.
            ivInfoCard = lo_card_driving_front!!.findViewById(R.id.ivInfoCard)
            ivInfoCardDetail = lo_card_driving_front!!.findViewById(R.id.ivInfoCardDetail)

            lo_card_simreg!!.setVisibility(View.GONE)
            lo_card_id!!.setVisibility(View.GONE)
            lo_card_nssf!!.setVisibility(View.GONE)
            lo_card_tin!!.setVisibility(View.GONE)
            // The flip view is made visible here as a whole, instead of setting the front or back
            // layout directly.
            efv_card_driving!!.setVisibility(View.VISIBLE)
            lo_card_youth!!.setVisibility(View.GONE)

            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCardDRIVING, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)

            efv_card_driving!!.setOnFlipListener(object : EasyFlipView.OnFlipAnimationListener {
                // Each time a flip completes, whichever face the flip view reports decides which
                // of the front or back layouts is shown.
                override fun onViewFlipCompleted(easyFlipView: EasyFlipView, newCurrentSide: EasyFlipView.FlipState) {
                    // The easyFlipView was flipped to newCurrentSide
                    if(efv_card_driving!!.isBackSide) {
                        // isBackSide is tested first. If the view reports neither side, both faces
                        // keep their previous visibility.
                        lo_card_driving_back!!.setVisibility(View.VISIBLE)
                        lo_card_driving_front!!.setVisibility(View.GONE)
                    }else if(efv_card_driving!!.isFrontSide) {
                        lo_card_driving_front!!.setVisibility(View.VISIBLE)
                        lo_card_driving_back!!.setVisibility(View.GONE)
                    }
                }
            })

        }else if(_TypeCard.equals("YOUTH")){
            // The youth card is found the same way, plus its inner rlCardYouth container, which
            // gets a solid background colour below instead of a loaded background image.
            ivInfoCard = lo_card_youth!!.findViewById(R.id.ivInfoCard)
            ivInfoCardDetail = lo_card_youth!!.findViewById(R.id.ivInfoCardDetail)
            tvInfoCardLabelTitle = lo_card_youth!!.findViewById(R.id.tvInfoCardLabelTitle)
            rlCardYouth = lo_card_youth!!.findViewById(R.id.rlCardYouth)

            lo_card_simreg!!.setVisibility(View.GONE)
            lo_card_id!!.setVisibility(View.GONE)
            lo_card_nssf!!.setVisibility(View.GONE)
            lo_card_tin!!.setVisibility(View.GONE)
            efv_card_driving!!.setVisibility(View.GONE)
            lo_card_youth!!.setVisibility(View.VISIBLE)
            // A plain colour from parseColor is used here rather than a Picasso-loaded drawable.
            rlCardYouth!!.setBackgroundColor(Color.parseColor("#c7ecee"))

            Picasso.get().load(R.drawable.ic_card_youth_logo).into(ivInfoCard)
            tvInfoCardLabelTitle!!.setText("ບັດສະມາຊິກຊາວໜຸ່ມ")

            recyclerViewCardMenu!!.setLayoutManager(GridLayoutManager(this, 1))
            val adapter = MenuListAdapter(_TitleMenuCardYOUTH, this)
            recyclerViewCardMenu!!.setAdapter(adapter)
            recyclerViewCardMenu!!.setNestedScrollingEnabled(false)
        }

        // The touch listener is added after the branches whatever the type, so it is attached even
        // when no adapter was set. RecyclerItemClickListener reports the tapped row's position to
        // onItemClick.
        recyclerViewCardMenu!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                this,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Positions are zero-based row indexes. For example, in the four-row TIN
                        // list, tapping "QR Code" gives 0 and opens the member screen, while
                        // tapping the fourth row gives 3 and does nothing.
                        if(position == 0){
                            // Each handled position starts a fresh Intent with no extras, so the
                            // member screen is not told which card or row opened it.
                            var intent = Intent(this@LaokycCardMenuActivity, LaokycCardMemeberActivity::class.java)
                            startActivity(intent)
                        }else if(position == 1){
                            var intent = Intent(this@LaokycCardMenuActivity, LaokycCardMemeberActivity::class.java)
                            startActivity(intent)
                        }else if(position == 2){
                            var intent = Intent(this@LaokycCardMenuActivity, LaokycCardMemeberActivity::class.java)
                            startActivity(intent)
                        }
                    }
                })
        )
    }

    /**
     * When v is null, the !! throws. Any view id other than the back image falls through the when
     * without effect.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
           // finish() closes this activity and returns to whichever screen started it.
           R.id.ivLaokycCardMenuBack -> { finish() }
        }
    }
}

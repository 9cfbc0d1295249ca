/*
 * Shows a fixed sample list of documents in a single-column list and opens a document viewer when
 * the first row is tapped. newInstance puts the document type into an arguments bundle.
 * onCreateView reads the type back and calls inits, which builds ListDocumentAdapter from six
 * parallel arrays and attaches a touch-based click listener. The arrays hold one entry per
 * document at the same index, with three entries each.
 */
package com.nordatec.mpt.laokyc.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.activity.OfficeViewDocumentActivity
import com.nordatec.mpt.laokyc.adapter.ListDocumentAdapter
import com.nordatec.mpt.laokyc.listener.RecyclerItemClickListener

class OfficeBoxFragment : Fragment(){

    /**
     * Because this is a member function, it needs an existing instance. It returns a new fragment
     * whose arguments carry the type under "DocumentType", the key onCreateView reads.
     */
    fun newInstance(_DocumentType: String): OfficeBoxFragment {
        val bundle = Bundle();
        bundle.putString("DocumentType",_DocumentType)
        val fragment = OfficeBoxFragment()
        fragment.arguments = bundle
        return fragment
    }

    var v: View? = null
    private var _DocumentType: String? = null

    var tvServiceKYCTitleBox: TextView? = null
    var recyclerViewOfficeDocumentBox: RecyclerView? = null

    var _TitleDocument = arrayOf("ແຈ້ງເຕືອນ ພົບຊ່ອງໂຫວ່ໃນປັກອິນ (Plugin) File Manager ເທິງ WordPress ມີການໂຈມຕີແລ້ວ","ສູນອິນເຕີເນັດແຫ່ງຊາດຈັດຊຸດຝຶກອົບຮົມການນໍາໃຊ້ລະບົບຄຸ້ມຄອງ ແລະ ບໍລິຫານເວັບໄຊ້ CPANEL ໃຫ້ບັນດາພະແນກ ປທສ ແຂວງ, ນະຄອນຫຼວງ","ກະຊວງໄປສະນີ, ໂທລະຄົມມະນາຄົມ ແລະ ການສື່ສານ ສປປ ລາວ ແລະ ກະຊວງ ຂໍ້ມູນຂ່າວສານ ແລະ ການສື່ສານ,  ສສ ຫວຽດນາມ, ຈັດຝຶກອົບຮົມກ່ຽວກັບການຄຸ້ມຄອງ ແລະ ການຮັບຮອງລາຍເຊັນເອເລັກໂຕຣນິກ")
    var _SNoDocument = arrayOf("242/ສກຄ","171/2020/ສອຊ","313/ສອຊ")
    var _PublisherDocument = arrayOf("ສູນສະກັດກັ້ນ ແລະ ແກ້ໄຂເຫດສຸກເສີນ ທາງຄອມພິວເຕີ ທາງຄອມພິວເຕີ","ສູນອິນເຕີເນັດແຫ່ງຊາດ","ສູນອິນເຕີເນັດແຫ່ງຊາດ")
    var _DateTimeDocument = arrayOf("18-Sep-2020\n09:23:10","21-Sep-2020\n08:29:45","26-Sep-2020\n10:45:18")
        var _PriorityDocument = arrayOf("ກາງ","ຕ່ໍາ","ກາງ")
    var _AttachStatusDocument = arrayOf("Y","N","Y")
    /**
     * onCreateView overwrites the type from the arguments, so any value set here before the view
     * is created is replaced.
     */
    fun get_DocumentType(): String? {
        return _DocumentType
    }

    fun set_DocumentType(_documentType: String?) {
        this._DocumentType = _documentType
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_office_box, container, false)
        // Throws a NullPointerException if the fragment has no arguments, for example when it is
        // built directly instead of through newInstance.
        _DocumentType = arguments!!.getString("DocumentType")
        inits(v!!)
        return v
    }

    /**
     * Must run while the fragment is attached, because activity!! throws otherwise.
     */
    private fun inits(v: View) {
        recyclerViewOfficeDocumentBox = v.findViewById<RecyclerView>(R.id.recyclerViewOfficeDocumentBox)
        // A span count of 1 places the rows in a single column.
        recyclerViewOfficeDocumentBox!!.layoutManager = GridLayoutManager(activity, 1)
        val documentAdapter =
            ListDocumentAdapter(_TitleDocument,_DateTimeDocument,_SNoDocument,_PublisherDocument,_PriorityDocument,_AttachStatusDocument,activity!!)
        recyclerViewOfficeDocumentBox!!.adapter = documentAdapter
        // Stops this list from taking part in nested scrolling with a scrolling parent.
        recyclerViewOfficeDocumentBox!!.isNestedScrollingEnabled = false
        recyclerViewOfficeDocumentBox!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity!!,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Only the first row reacts to a tap, and the other rows do nothing.
                        if (position == 0) {
                            val intent = Intent(activity,OfficeViewDocumentActivity::class.java)
                            intent.putExtra("title","WebView")
                            intent.putExtra("link","https://google.co.th")
                            startActivity(intent)
                        }
                    }
                })
        )
    }
}

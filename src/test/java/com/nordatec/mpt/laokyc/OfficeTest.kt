/*
 * Exercises OfficeMainActivity's default document box, the rows it lists, opening a document, and
 * the navigation drawer. box reads whichever fragment is currently in the content container, so
 * after a drawer choice it returns the replacement fragment. The drawer slides through
 * computeScroll, which Robolectric never calls. frames therefore advances the main looper in 16 ms
 * steps and calls computeScroll after each, 40 times, so the slide has finished before any open or
 * closed state is asserted.
 */
package com.nordatec.mpt.laokyc

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.mpt.laokyc.activity.OfficeMainActivity
import com.nordatec.mpt.laokyc.activity.OfficeViewDocumentActivity
import com.nordatec.mpt.laokyc.fragment.OfficeBoxFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class OfficeTest : AppTest() {

    private fun office() = Robolectric.buildActivity(OfficeMainActivity::class.java).setup().get()

    private fun box(office: OfficeMainActivity) =
        office.supportFragmentManager.findFragmentById(R.id.activity_main_office_content_id) as OfficeBoxFragment

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun theIncomingBoxListsDocumentsAndTheFirstOpensTheViewer() {
        val office = office()
        val box = box(office)
        assertEquals("Incoming", box.get_DocumentType())
        val list = box.requireView().findViewById<RecyclerView>(R.id.recyclerViewOfficeDocumentBox)
        // The incoming box lists three documents.
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("242/ສກຄ", text(first, R.id.tvItemOfficeDocumentSNo))
        // Date and time appear on two lines within one label.
        assertEquals("18-Sep-2020\n09:23:10", text(first, R.id.tvItemOfficeDocumentDateTime))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ivItemOfficeDocumentAttachFile).visibility)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // For the second document this label stands in the attachment column, and the attachment
        // icon is hidden.
        assertEquals("ບໍ່ມີ", text(second, R.id.tvItemOfficeDocumentAttachFile))
        assertEquals(View.GONE, second.findViewById<View>(R.id.ivItemOfficeDocumentAttachFile).visibility)

        // Tapping the second row starts no screen, while the first row opens the viewer, so a tap
        // does not always navigate.
        tapRow(list, 1)
        assertNull(shadowOf(office).nextStartedActivity)
        tapRow(list, 0)
        val next = shadowOf(office).nextStartedActivity
        assertEquals(OfficeViewDocumentActivity::class.java.name, next.component!!.className)
        // Building the viewer from the started intent checks that it can set itself up from what
        // the list passed.
        Robolectric.buildActivity(OfficeViewDocumentActivity::class.java, next).setup()
    }

    /** Frames as a device draws them: the drawer slides in computeScroll, which Robolectric never draws. */
    private fun frames(drawer: DrawerLayout) = repeat(40) { idle(16); drawer.computeScroll() }

    @Test
    fun theDrawerSwitchesBoxesClosesAfterwardsAndItsLastItemLeaves() {
        val office = office()
        val drawer = office.findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = office.findViewById<RecyclerView>(R.id.navigation_rv)
        office.findViewById<View>(R.id.ivOfficeMainHambergerMenu).performClick()
        frames(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Position 1 of the drawer is the outgoing box, with a Lao title.
        assertEquals("ຂາອອກ", text(nav.findViewHolderForAdapterPosition(1)!!.itemView, R.id.navigation_title))

        tapRow(nav, 1)
        frames(drawer)
        // The choice replaced the content fragment and closed the drawer.
        assertEquals("Outgoing", box(office).get_DocumentType())
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        tapRow(nav, 2)
        frames(drawer)
        assertEquals("Document Storage", box(office).get_DocumentType())
        // Position 4 finishes the activity instead of switching boxes.
        tapRow(nav, 4)
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(office.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        val office = office()
        val drawer = office.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START)
        frames(drawer)
        // With the drawer open, back only closes the drawer and the activity stays.
        office.onBackPressed()
        frames(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(office.isFinishing)
    }
}

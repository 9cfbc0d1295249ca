/*
 * Checks the card wallet in MainActivity and the LaokycCardMenuActivity it opens. Tapping a card
 * starts the menu with a "Type" extra, or starts nothing for two cards. The menu shows the card
 * layout for that type and a list whose length depends on the type. Some rows start
 * LaokycCardMemeberActivity while others start nothing, and the driving card flips on each tap.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wajahatkarim3.easyflipview.EasyFlipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

class WalletTest : AppTest() {

    private fun wallet() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The card of the stack whose face shows [label]. */
    private fun card(wallet: MainActivity, label: String): View {
        val stack = wallet.findViewById<ViewGroup>(R.id.cardStackMain)
        return (0 until stack.childCount).map { stack.getChildAt(it) as ViewGroup }
            .single { (it.getChildAt(0) as TextView).text == label }
    }

    private fun menu(next: Intent) = Robolectric.buildActivity(LaokycCardMenuActivity::class.java, next).setup().get()

    private fun title(v: View) = v.findViewById<TextView>(R.id.tvInfoCardLabelTitle).text.toString()

    @Test
    fun aTappedCardOpensItsMenuAndAnItemItsPage() {
        val wallet = wallet()
        card(wallet, "ບັດຂຶ້ນທະບຽນຊິມ").performClick()
        val next = shadowOf(wallet).nextStartedActivity
        assertEquals(LaokycCardMenuActivity::class.java.name, next.component!!.className)
        assertEquals("Simreg", next.getStringExtra("Type"))

        val menu = menu(next)
        val shown = menu.findViewById<View>(R.id.lo_card_simreg)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals("ບັດຂຶ້ນທະບຽນຊິມ", title(shown))
        val list = menu.findViewById<RecyclerView>(R.id.recyclerViewCardMenu)
        assertEquals("ປະຫວັດເຄື່ອນໄຫວ", list.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.tvItemMenuTitle).text)
        // Row 1 starts the member page, whose back button finishes it.
        tapRow(list, 1)
        val member = Robolectric.buildActivity(LaokycCardMemeberActivity::class.java,
            shadowOf(menu).nextStartedActivity).setup().get()
        assertEquals("ສະມາຊິກ", member.title)
        member.findViewById<View>(R.id.btnLaokycCardMemeberBack).performClick()
        assertTrue(member.isFinishing)
    }

    @Test
    fun eachCardOpensItsOwnTypeAndPassportAndFamilyNothing() {
        val wallet = wallet()
        // The two labels mapped to null start no activity, so nextStartedActivity is null; the
        // label is the failure message, which shows which card went wrong.
        mapOf("ບັດພະນັກງານ" to "NSSF", "ບັດປະຈໍາຕົວ" to "CardID", "ໃບຂັບຂີ່" to "DRIVING",
            "ໜັງສືຜ່ານແດນ" to null, "ສຳມະໂນຄົວ" to null).forEach { (label, type) ->
            card(wallet, label).performClick()
            assertEquals(label, type, shadowOf(wallet).nextStartedActivity?.getStringExtra("Type"))
        }
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for all seven items
    fun theSocialSecurityMenuOpensOnlyItsFirstThreeItems() {
        val menu = menu(Intent(app, LaokycCardMenuActivity::class.java).putExtra("Type", "NSSF"))
        val shown = menu.findViewById<View>(R.id.lo_card_nssf)
        assertEquals("ບັດປະກັນສັງຄົມ", title(shown))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.ivInfoCardDetail).visibility)
        val list = menu.findViewById<RecyclerView>(R.id.recyclerViewCardMenu)
        // The list has seven rows, but row 3 starts nothing while row 2 opens the member page.
        assertEquals(7, list.adapter!!.itemCount)
        tapRow(list, 3)
        assertNull(shadowOf(menu).nextStartedActivity)
        tapRow(list, 2)
        assertEquals(LaokycCardMemeberActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDrivingLicenceTurnsOverOncePerTap() {
        val menu = menu(Intent(app, LaokycCardMenuActivity::class.java).putExtra("Type", "DRIVING"))
        val flip = menu.findViewById<EasyFlipView>(R.id.efv_card_driving)
        val front = menu.findViewById<View>(R.id.lo_card_driving_front)
        val back = menu.findViewById<View>(R.id.lo_card_driving_back)
        assertEquals(View.VISIBLE, flip.visibility)
        // The driving card has its own flip view and a three-row list.
        assertEquals(3, menu.findViewById<RecyclerView>(R.id.recyclerViewCardMenu).adapter!!.itemCount)

        flip.performClick()
        // the card stays on the side the tap turned it to once the flip has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(View.GONE to View.VISIBLE, front.visibility to back.visibility)
        flip.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(View.VISIBLE to View.GONE, front.visibility to back.visibility)
    }

    @Test
    fun theTaxCardShowsItsTitleOnTheShownCard() {
        val menu = menu(Intent(app, LaokycCardMenuActivity::class.java).putExtra("Type", "TIN"))
        val shown = menu.findViewById<View>(R.id.lo_card_tin)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals("ບັດເສຍອາກອນ", title(shown))
        // The tax card's list has four rows.
        assertEquals(4, menu.findViewById<RecyclerView>(R.id.recyclerViewCardMenu).adapter!!.itemCount)
    }
}

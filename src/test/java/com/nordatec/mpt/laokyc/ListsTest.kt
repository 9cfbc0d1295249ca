/*
 * Binds single rows of each list adapter outside any RecyclerView and reads back what each row
 * shows. row creates a holder under a bare FrameLayout and binds one position, so no layout pass
 * or scrolling is needed. The transaction adapter prefixes title and status with Lao labels and
 * colours the status by outcome. The history adapter picks the same position from four parallel
 * lists, and the words adapter numbers words from one. The card's label is only expected once its
 * background image has loaded through Picasso, which the test drives by advancing the main
 * looper's clock.
 */
package com.nordatec.mpt.laokyc

import android.graphics.Color
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvalin.digitalid.adapter.TransactionListAdapter
import com.nordatec.mpt.laokyc.adapter.CardAdapter
import com.nordatec.mpt.laokyc.adapter.HistoryAdapter
import com.nordatec.mpt.laokyc.adapter.WordsAdapter
import com.nordatec.mpt.laokyc.model.Background
import com.nordatec.mpt.laokyc.model.Card
import com.nordatec.mpt.laokyc.model.Thumbnail
import com.nordatec.mpt.laokyc.model.TransactionModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ListsTest : AppTest() {

    /** Row [position] of [adapter] as a RecyclerView would make and bind it. */
    private fun <H : RecyclerView.ViewHolder> row(adapter: RecyclerView.Adapter<H>, position: Int): View =
        adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, position) }.itemView

    private fun TextView.shown() = text.toString()

    /**
     * Advances the main looper's clock by 200 ms and runs everything posted in that window.
     */
    private fun idle200() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun eachListBindsItsRowsIntoItsLayout() {
        // Wrapping the app context in AppTheme lets layouts that use theme attributes inflate.
        val ctx = ContextThemeWrapper(app, R.style.AppTheme)
        val transactions = TransactionListAdapter(arrayListOf(
            TransactionModel("LAOKYC:CARD:0001", "Success", R.drawable.ic_mpt_logo, "15-08-2021"),
            TransactionModel("LAOKYC:CARD:0002", "Failure: expired", R.drawable.ic_mpt_logo, "16-08-2021")), ctx)
        val ok = row(transactions, 0)
        assertEquals("ຢັ້ງຢືນ : LAOKYC:CARD:0001", ok.findViewById<TextView>(R.id.tv_tansaction_title).shown())
        assertEquals("15-08-2021", ok.findViewById<TextView>(R.id.tv_tansaction_date).shown())
        val status = ok.findViewById<TextView>(R.id.tv_tansaction_sub_title)
        assertEquals("ສະຖານະ : Success" to Color.parseColor("#6abfb1"), status.shown() to status.currentTextColor)
        // A status other than Success, here "Failure: expired", takes a different colour.
        assertEquals(Color.parseColor("#E57373"),
            row(transactions, 1).findViewById<TextView>(R.id.tv_tansaction_sub_title).currentTextColor)

        // Position 1 takes the second entry of each of the four lists.
        val history = row(HistoryAdapter(arrayListOf(R.drawable.ic_mpt_logo, R.drawable.logo_moh),
            arrayListOf("Check-in", "Report"), arrayListOf("Vientiane", "ໄອ"), arrayListOf("09:00", "10:30"), ctx), 1)
        assertEquals(listOf("Report", "ໄອ", "10:30"), listOf(R.id.tv_item_history_title, R.id.tv_item_history_desc,
            R.id.tv_item_history_time).map { history.findViewById<TextView>(it).shown() })

        // The number shown is position plus one, so position 1 reads "2. dog".
        assertEquals("2. dog", row(WordsAdapter(arrayListOf("cat", "dog"), ctx), 1)
            .findViewById<TextView>(R.id.tvItemSecretWord).shown())

        val art = "https://gateway.example/api/render/NewsFeed/101?"
        // Background and Thumbnail point at the same image address. The label is checked only
        // after that load completes.
        val card = row(CardAdapter(listOf(Card(Background(null, art), "ບັດປະຈຳຕົວ", "1", 1, 1,
            Thumbnail(null, art))), ctx), 0)
        val label = card.findViewById<TextView>(R.id.tvLabelInfoCardType)
        // Picasso's dispatcher hands finished loads over in batches 200 ms apart on the test clock
        await("the card's background") { idle200(); label.shown() == "ບັດປະຈຳຕົວ" }
    }
}

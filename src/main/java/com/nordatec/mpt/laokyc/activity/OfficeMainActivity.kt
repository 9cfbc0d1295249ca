/*
 * Builds a drawer-based office screen: a fixed list of five navigation entries is shown in a
 * RecyclerView inside a DrawerLayout, and the content container starts on the incoming box.
 * Touches on the list are matched by position to a fragment swap in the same container, a no-op,
 * or finishing the activity, and the drawer then closes after a short delay. A drawer toggle hides
 * the soft keyboard when the drawer opens or closes. An image button opens the drawer, and back
 * closes an open drawer before doing anything else.
 */
package com.nordatec.mpt.laokyc.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.adapter.NavigationRVAdapter
import com.nordatec.mpt.laokyc.fragment.OfficeBoxFragment
import com.nordatec.mpt.laokyc.listener.ClickListener
import com.nordatec.mpt.laokyc.listener.RecyclerTouchListener
import com.nordatec.mpt.laokyc.model.NavigationItemModel

class OfficeMainActivity : AppCompatActivity() {
    /**
     * Assigned in inits before any listener that reads it can fire; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var drawerLayout: DrawerLayout
    var navigation_rv: RecyclerView? = null
    private lateinit var adapter: NavigationRVAdapter
    var ivOfficeMainHambergerMenu: ImageView? = null
    /**
     * Entry order matters: onClick dispatches on list position, so indexes 0 to 4 here must line
     * up with the branches of its when.
     */
    private var items: ArrayList<NavigationItemModel> = arrayListOf()

    /**
     * Runs during construction, before onCreate, so the list is already full when updateAdapter
     * builds the adapter.
     */
    init {
        items.add(NavigationItemModel(R.drawable.ic_office_incoming, "ຂາເຂົ້າ"))
        items.add(NavigationItemModel(R.drawable.ic_office_outgoing, "ຂາອອກ"))
        items.add(NavigationItemModel(R.drawable.ic_office_doc_storage, "ແຟ້ມເອກະສານ"))
        items.add(NavigationItemModel(R.drawable.ic_office_setting, "ຕັ້ງຄ່າ"))
        items.add(NavigationItemModel(R.drawable.ic_power_logout, "ອອກຈາກລະບົບ"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_office_main)

        inits()
    }

    /**
     * Must run after setContentView, since every lookup here reads views from that layout.
     */
    private fun inits() {
        drawerLayout = findViewById(R.id.drawer_layout)
        ivOfficeMainHambergerMenu = findViewById(R.id.ivOfficeMainHambergerMenu)

        navigation_rv = findViewById(R.id.navigation_rv)
        navigation_rv!!.layoutManager = LinearLayoutManager(this)
        navigation_rv!!.setHasFixedSize(true)

        // Highlights entry 0 to match the incoming box that is loaded just below.
        updateAdapter(0)

        /* Show the incoming box by default */
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_main_office_content_id, OfficeBoxFragment().newInstance("Incoming"))
            .commit()

        navigation_rv!!.addOnItemTouchListener(
            RecyclerTouchListener(
                this,
                object : ClickListener {
                    override fun onClick(view: View, position: Int) {
                        // A position outside 0..4 matches no branch, so it only closes the drawer.
                        when (position) {
                            0 -> supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.activity_main_office_content_id,
                                    OfficeBoxFragment().newInstance("Incoming")
                                )
                                .commit()
                            1 -> supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.activity_main_office_content_id,
                                    OfficeBoxFragment().newInstance("Outgoing")
                                )
                                .commit()
                            2 -> supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.activity_main_office_content_id,
                                    OfficeBoxFragment().newInstance("Document Storage")
                                )
                                .commit()
                            // Position 3 swaps nothing, but the drawer still closes below.
                            3 -> {
                            }
                            // Position 4 ends this activity instead of swapping the content.
                            4 -> finish()
                        }

                        // Close the drawer shortly after the selection
                        Handler().postDelayed({
                            // Runs 200 ms after the click, on the thread that built the Handler,
                            // for every position including 3 and 4.
                            drawerLayout.closeDrawer(GravityCompat.START)
                        }, 200)
                    }
                }
            )
        )

        // The overrides only add keyboard hiding; the base toggle still does its own drawer
        // handling through the super calls.
        val actionBarDrawerToggle =
            object : ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    try {
                        val inputMethodManager =
                            this@OfficeMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(
                            currentFocus?.windowToken,
                            0
                        )
                    } catch (e: Exception) {
                        e.stackTrace
                    }
                }

                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    try {
                        val inputMethodManager =
                            this@OfficeMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(
                            currentFocus!!.windowToken,
                            0
                        )
                    } catch (e: Exception) {
                        e.stackTrace
                    }
                }
            }

        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // Called after the listener is registered, so the toggle's indicator matches whether the
        // drawer is open or closed.
        actionBarDrawerToggle.syncState()

        ivOfficeMainHambergerMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        })
    }

    /**
     * Builds a new adapter with the given highlighted position instead of updating the existing
     * one; in this file it is only called with 0.
     */
    private fun updateAdapter(highlightItemPos: Int) {
        adapter = NavigationRVAdapter(items, highlightItemPos)
        navigation_rv!!.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // An open drawer takes the first back press, so content and activity are left alone until
        // it is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val fragmentManager = supportFragmentManager
            // Transactions in this file replace content without addToBackStack, so this count
            // stays at zero unless some transaction that adds to the back stack has been
            // committed.
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
        }
    }
}

/*
 * Builds the Home tab from what sign-in left in the "Login" preferences. The name, photo, phone
 * and access token are read once in onCreateView, shown at the top and passed on to
 * CovidEditProfileActivity. Below them a one-column list shows the news items in _feed, a list
 * shared by the adapter and the click listener. getFeedNews fills it with a bearer-authorised GET
 * and refreshes the adapter, and a tapped item opens its link in WebViewJavaActivity. Labels come
 * in four languages, picked by the "lang" argument that newInstance stores.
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
import com.nordatec.mpt.laokyc.CovidEditProfileActivity
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.WebViewJavaActivity
import com.nordatec.mpt.laokyc.adapter.ReceiveListAdapter
import com.nordatec.mpt.laokyc.listener.RecyclerItemClickListener
import com.nordatec.mpt.laokyc.model.ModelFeedNews
import com.nordatec.mpt.laokyc.model.ModelFeedNewsDetail
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_main.view.*

/**
 * The Home tab: the signed-in user from the "Login" prefs, with an edit entry, and the news feed.
 */
class MainFragment : Fragment() {

    var v: View? = null
    var _lang: String? = null
    var _phone: String? = null
    var _firstname: String? = null
    var _surname: String? = null
    var _pathImage: String? = null
    var _AccessToken: String? = null
    var _feed = ArrayList<ModelFeedNewsDetail>()
    var recyclerViewMainFeedNews: RecyclerView? = null

    // An instance method, so it is called on some existing MainFragment and returns a new one.
    // Only "lang" is stored, and onCreateView needs it.
    fun newInstance(lang: String?): MainFragment {
        val fragment = MainFragment()
        val bundle = Bundle()
        bundle.putString("lang", lang)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_main, container, false)
        // arguments!! throws if the fragment was created without newInstance.
        _lang = arguments!!.getString("lang")
        // Missing keys read as empty strings, so an absent name shows as a lone space and the edit
        // screen gets empty extras.
        val sharedPreferences = activity!!.getSharedPreferences("Login", Context.MODE_PRIVATE)
        _phone = sharedPreferences.getString("phone", "")
        _firstname = sharedPreferences.getString("firstname", "")
        _surname = sharedPreferences.getString("surname", "")
        _pathImage = sharedPreferences.getString("pathimage", "")
        _AccessToken = sharedPreferences.getString("access_token", "")
        // inits depends on the preference values above having been read first.
        inits(v!!)
        return v
    }

    private fun inits(v: View) {
        v.tvMainFragmentName.text = "$_firstname $_surname"
        Picasso.get().load(_pathImage).into(v.ivMainFragmentPhoto)

        val btnMainFragmentEditProfile = v.btnMainFragmentEditProfile
        val tvMainFragmentNewsTitle = v.tvMainFragmentNewsTitle
        // A language outside these four leaves the layout's own texts in place.
        if (_lang == "en") {
            btnMainFragmentEditProfile.text = "Edit profile"
            tvMainFragmentNewsTitle.text = "News"
        } else if (_lang == "la") {
            btnMainFragmentEditProfile.text = "ແກ້ໄຂຂໍ້ມູນ"
            tvMainFragmentNewsTitle.text = "ຂ່າວສານ"
        } else if (_lang == "zh") {
            btnMainFragmentEditProfile.text = "编辑资料"
            tvMainFragmentNewsTitle.text = "新闻"
        } else if (_lang == "vi") {
            btnMainFragmentEditProfile.text = "Chỉnh sửa hồ sơ"
            tvMainFragmentNewsTitle.text = "Tin tức"
        }
        // The extras CovidEditProfileActivity reads to prefill its form.
        btnMainFragmentEditProfile.setOnClickListener {
            val intent = Intent(activity, CovidEditProfileActivity::class.java)
            intent.putExtra("name", _firstname)
            intent.putExtra("surname", _surname)
            intent.putExtra("phone", _phone)
            intent.putExtra("photo", _pathImage)
            intent.putExtra("access_token", _AccessToken)
            startActivity(intent)
        }

        recyclerViewMainFeedNews = v.recyclerViewMainFeedNews
        recyclerViewMainFeedNews!!.layoutManager = GridLayoutManager(activity, 1)
        // The adapter holds the same _feed object, so refilling that list in getFeedNews and
        // notifying is what updates the rows.
        recyclerViewMainFeedNews!!.adapter = ReceiveListAdapter(_feed, activity!!)
        recyclerViewMainFeedNews!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity!!,
                object : RecyclerItemClickListener.OnItemClickListener {
                    // position is the adapter position, and it indexes _feed directly because the
                    // adapter is built on that list.
                    override fun onItemClick(view: View, position: Int) {
                        val intent = Intent(activity, WebViewJavaActivity::class.java)
                        intent.putExtra("title", _feed[position].title)
                        intent.putExtra("link", _feed[position].link)
                        startActivity(intent)
                    }
                })
        )
        // Called on every view creation, so coming back to a recreated view reloads the feed.
        getFeedNews()
    }

    private fun getFeedNews() {
        val request = object : StringRequest(Request.Method.GET, "https://gateway.example/api/NewsFeed",
            Response.Listener { response ->
                val model = Gson().fromJson(response, ModelFeedNews::class.java)
                // The clear comes first so a reload replaces the old items instead of appending to
                // them.
                _feed.clear()
                _feed.addAll(model.data)
                // Volley delivers responses on the main thread, so the adapter can be notified
                // here directly.
                recyclerViewMainFeedNews!!.adapter!!.notifyDataSetChanged()
            },
            // Without the feed the list stays empty.
            Response.ErrorListener { }) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // Sent as "bearer <token>" with the token from the preferences; an empty token
                // still sends the header.
                params["Authorization"] = "bearer $_AccessToken"
                return params
            }
        }
        // Two attempts at most: 2500 ms, then 5000 ms for the single retry.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(activity!!).addToRequestQueue(request)
    }
}

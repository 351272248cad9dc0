/*
 * Robolectric tests that drive the home screen, category file lists, search, favourites tab and
 * rating dialog through real views, plus direct checks of the category filters, reader choice,
 * adapter sorting, per-file preference cache and ad counter. Files are made with put(), each
 * holding its own name as content; the launcher is then run and rows are read from each
 * RecyclerView's shown children. Taps go through performClick and waits through settle().
 * started() pops the next recorded launch from the shadow application, so each call consumes one.
 * The lateinit home field is set only by back(), and the rating test reads it after each press.
 */
package com.elvibex.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.*
import android.net.Uri
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvibex.AppRun.*
import com.elvibex.model.*
import com.elvibex.ui.filelist.FileListAdapter
import com.elvibex.ui.home.*
import com.elvibex.ui.search.SearchAdapter
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.PreferencesUtil as Prefs
import com.google.android.material.tabs.TabLayout
import com.prilaria.viewer.doc.pdf.R
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private lateinit var home: Activity

    @Before
    fun freshRoots() {
        storage()
    }

    /**
     * Sleeping 5 ms before each put keeps file times apart, so a later name counts as newer, and
     * the lists here default to newest first. Each file holds its own name as bytes, so a.pdf is 5
     * bytes and shows as "5.00 B".
     */
    private fun files(names: String) = names.split(" ").forEach { Thread.sleep(5); put(it, it.toByteArray()) }

    /**
     * Storage is granted first so the launcher reaches the home screen without the permission
     * request seen in the refusal test; the cast throws if another activity ends up in front.
     */
    private fun home() = run { grantStorage(); run(launcherIntent(), 2000) as HomeActivityV2 }

    /**
     * Removes the next recorded launch and returns its simple class name, or null when nothing was
     * started, as after tapping an empty file.
     */
    private fun started() = shadowOf(app()).nextStartedActivity?.component?.className?.substringAfterLast('.')

    /**
     * Only attached children are seen here, and those not shown are dropped; names() and tap()
     * both use this list, so their indexes line up.
     */
    private fun rows(root: View) = root.findViewById<RecyclerView>(R.id.recycleView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.isShown } }

    private fun names(root: View) = rows(root).map { it.findViewById<TextView>(R.id.tvName).text.toString() }

    private fun tap(root: View, name: String) {
        // indexOf gives -1 for a name that is not shown, which makes the row lookup throw.
        rows(root)[names(root).indexOf(name)].performClick()
        settle(100)
    }

    private fun pull(root: View) {
        // Calls the layout's private refresh listener through reflection, the same callback a
        // pull-down gesture fires, then waits for the rescan.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(root.findViewById(R.id.swipe_container), "mListener").onRefresh()
        settle(800)
    }

    private fun open(button: View): View {
        button.performClick()
        // The new activity's decor view is taken first; the wait runs afterwards, while its list
        // loads.
        return next().window.decorView.also { settle(800) }
    }

    /**
     * Position 0 is All files and 1 is PDF, as the title and count checks in the tests show.
     */
    private fun category(home: Activity, position: Int) = open(home.findViewById<RecyclerView>(R.id.recycleViewCategory).getChildAt(position))

    private fun pick(sortButton: View, row: Int): Dialog {
        sortButton.performClick()
        val order = ShadowDialog.getLatestDialog()
        order.findViewById<View>(row).performClick()
        settle(100)
        // Choosing a row dismisses the dialog; it is still returned so its ticks can be read.
        assertFalse(order.isShowing)
        return order
    }

    private fun Dialog.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun categoriesCountRefreshRecentAndSeeAll() {
        files("a.pdf b.docx c.pptx d.xlsx e.csv f.epub g.txt h.zip i.rar")
        var home = home()
        val root = home.window.decorView
        // Excel counts both d.xlsx and e.csv, hence "Excel (2)".
        assertTrue(texts(root).containsAll(listOf("All files (9)", "PDF (1)", "Word (1)", "PowerPoint (1)",
            "Excel (2)", "E-book (1)", "Text (1)", "ZIP (1)", "RAR (1)")))
        // Nothing has been opened yet, so the recent section is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_recent).visibility)
        // A file in a subfolder; after the pull it raises All files to 10 and PDF to 2, so the
        // rescan walks subfolders.
        files("d/j.pdf")
        pull(root)
        assertTrue(texts(root).containsAll(listOf("All files (10)", "PDF (2)")))

        val list = category(home, 1)
        assertEquals("PDF", texts(list)[0])
        // j.pdf was put last, so it is newest and listed first.
        assertEquals(listOf("j.pdf", "a.pdf"), names(list))
        tap(list, "a.pdf")
        assertEquals("PdfReaderActivity", started())

        home = home() // opened before: shown under recent
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_recent).visibility)
        assertTrue(texts(home.findViewById(R.id.recycleViewRecent)).contains("a.pdf"))
        // See all lists just the one opened file.
        assertEquals(listOf("a.pdf"), names(open(home.findViewById(R.id.tv_see_all))))
    }

    @Test
    fun fileListShowsSortsSearchesAndOpens() {
        files("a.pdf c.pdf b.pdf")
        put("b.pdf", ByteArray(0)) // emptied
        val list = category(home(), 1)
        // b.pdf was rewritten last, so newest-first order gives b, c, a.
        assertEquals(listOf("b.pdf", "c.pdf", "a.pdf"), names(list))
        assertTrue(texts(list).containsAll(listOf("a.pdf", "5.00 B")))
        assertTrue(texts(list)[2].matches(Regex("\\d+:\\d\\d [AP]M, \\d+ \\w+ \\d{4}"))) // b's date

        val order = pick(list.findViewById(R.id.imv_action_default), R.id.layout_order_by_name)
        assertEquals(listOf("a.pdf", "b.pdf", "c.pdf"), names(list))
        // The unchosen tick is INVISIBLE, not GONE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(order.visibility(R.id.imv_tick_by_name), order.visibility(R.id.imv_tick_by_create)))

        tap(list, "b.pdf")
        // The emptied file gives a toast and starts nothing.
        assertEquals("This file is empty", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        tap(list, "a.pdf")
        assertEquals("PdfReaderActivity", started())
        assertTrue(Prefs.getString("PREF_KEY_FILE_CACHE_INFO", "")!!.contains("a.pdf")) // access time kept

        list.findViewById<View>(R.id.imvActionSearch).performClick()
        // peek leaves the launch in place so started() can still read it; the search is told which
        // category it came from.
        assertEquals("PDF", shadowOf(app()).peekNextStartedActivity().getStringExtra("EXTRA_FLAG"))
        assertEquals("SearchActivity", started())
    }

    @Test
    fun searchFiltersClearsAndOpens() {
        files("report.pdf notes.txt Report2.docx")
        // Search opened from All files sees all three files.
        val search = open(category(home(), 0).findViewById(R.id.imvActionSearch))
        assertEquals(3, names(search).size)
        val field = search.findViewById<EditText>(R.id.edt_search)
        field.setText("repo")
        settle(100)
        // Matching ignores case, and Report2.docx comes first as the newer file.
        assertEquals(listOf("Report2.docx", "report.pdf"), names(search))
        search.findViewById<View>(R.id.imvClear).performClick()
        settle(100)
        // Clearing empties the field and brings the full list back.
        assertEquals("", field.text.toString())
        assertEquals(3, names(search).size)
        tap(search, "Report2.docx")
        assertEquals("DocReaderActivity", started())
    }

    // Marks the scanned files but c.txt favourite, as the app stores them; shows the favourites tab.
    private fun favourites(home: HomeActivityV2): View {
        home.allFilesWithoutScreenShotData.forEach { it.isFavourite = it.name != "c.txt"; Prefs.saveFileInfoToPref(it) }
        // Tab 1 is the favourites tab; first{} throws if no FragmentFavourite is attached.
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        settle(300)
        return home.supportFragmentManager.fragments.first { it is FragmentFavourite }.requireView()
    }

    @Test
    fun favouritesTabListsMarkedFilesAcrossRescanAndOpens() {
        files("b.pdf a.docx c.txt")
        val tab = favourites(home())
        pull(tab) // rescan, merged with the stored marks
        // a.docx was put after b.pdf, so it is newer and listed first; unmarked c.txt stays out.
        assertEquals(listOf("a.docx", "b.pdf"), names(tab))
        tap(tab, "b.pdf")
        assertEquals("PdfReaderActivity", started())
    }

    @Test
    fun homeSortOrderReachesTabs() {
        files("a.docx b.pdf")
        val home = home()
        val tab = favourites(home)
        // Before any sort the order is newest first, and b.pdf was put after a.docx.
        assertEquals(listOf("b.pdf", "a.docx"), names(tab))
        val order = pick(home.findViewById(R.id.imv_action_default), R.id.layout_order_by_name)
        // The order chosen on the home screen also reorders the favourites tab.
        assertEquals(listOf("a.docx", "b.pdf"), names(tab))
        assertEquals(View.VISIBLE, order.visibility(R.id.imv_tick_by_name))
    }

    // Back on a fresh home screen: the rating dialog if it shows, else the app closes.
    private fun back(): Dialog? {
        grantStorage()
        // Started directly rather than from the launcher, and stored in the home field for the
        // caller's checks.
        home = start(Intent(app(), HomeActivityV2::class.java))
        settle(300)
        home.onBackPressed()
        // takeIf drops a latest dialog that is already dismissed.
        val d = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // The two outcomes exclude each other: a shown dialog keeps home open, and no dialog means
        // it is finishing.
        assertEquals(d == null, home.isFinishing)
        return d
    }

    @Test
    fun ratingDialogOnCountedBackPresses() {
        var d = back()!! // 1st press
        assertTrue(texts(d.window!!.decorView).contains("Maybe later"))
        d.findViewById<View>(R.id.tv_maybe_later).performClick()
        // Maybe later both closes the dialog and finishes the home screen.
        assertTrue(!d.isShowing && home.isFinishing)

        d = back()!! // 2nd
        d.findViewById<RatingBar>(R.id.ratingBar).rating = 2f
        // A low rating swaps Maybe later for a feedback field.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(d.visibility(R.id.edt_feedback), d.visibility(R.id.tv_maybe_later)))
        d.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(Prefs.getBoolean("CLICK_RATED", false))
        assertNull(back()) // rated: no more prompts

        // Clearing the rated flag and setting the stored press count to 4 makes the next back()
        // the 5th press.
        Prefs.putPreference("CLICK_RATED", false)
        Prefs.putPreference("ON_BACK_PRESS_APP", 4)
        // Clears the recorded dialog so back() cannot pick up the one from before.
        ShadowDialog.reset()
        assertNull(back()) // 5th press closes at once
        d = back()!! // 6th
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.prilaria.viewer.doc.pdf"))
        // Registers a handler for the store link so its view intent resolves under Robolectric.
        shadowOf(app().packageManager).addResolveInfoForIntent(store, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store" } })
        // A 5-star rating acts without a submit click: it sets the rated flag and opens the store
        // link.
        d.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        assertTrue(Prefs.getBoolean("CLICK_RATED", false))
        assertEquals(store.data, shadowOf(app()).nextStartedActivity.data)
    }

    @Test
    fun withoutPermissionItAsksAndARefusalScansNothing() {
        files("a.pdf")
        start(launcherIntent())
        settle(2000)
        val home = next()
        settle(300)
        val perm = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertArrayEquals(perm, shadowOf(home).lastRequestedPermission.requestedPermissions)
        // Request code 1 with a refusal; the home screen answers with a toast and scans nothing,
        // so the counts read 0.
        home.onRequestPermissionsResult(1, perm, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle(300)
        assertEquals(home.getString(R.string.message_alert_to_allow_all_files_access_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(home.window.decorView).containsAll(listOf("All files (0)", "PDF (0)")))
    }

    // The rules the list screens rest on.
    private fun item(name: String, created: Long, accessed: Long = 0) =
        FileItemInfo().apply { this.name = name; path = "/s/$name"; createdTime = created; accessedTime = accessed }

    /**
     * Ad rows carry itemType "ADS"; printing them as AD shows where the adapter put them.
     */
    private fun join(list: List<FileItemInfo>) = list.joinToString(" ") { if (it.itemType == "ADS") "AD" else it.name }

    @Test
    fun filterExtensionsAndReaderPerType() {
        // Eleven items created at time 1; a.pdf is made favourite and g.txt is the one with an
        // access time, so Favourite and Recent each match a single item.
        val all = ArrayList("a.pdf b.DOCX c.doc d.ppt e.xlsm f.csv g.txt h.epub i.7z j.rar k.png".split(" ").map { item(it, 1) })
        all[0].isFavourite = true
        all[6].accessedTime = 5
        val cases = listOf("PDF" to "a.pdf" to "pdf", "Word" to "b.DOCX c.doc" to "doc docx", "PowerPoint" to "d.ppt" to "ppt pptx",
            "Excel" to "e.xlsm f.csv" to "xls xlsx xlsm csv", "Text" to "g.txt" to "txt", "E-book" to "h.epub" to "cbr mobi epub cbz djvu fb2",
            "ZIP" to "i.7z" to "zip zipx jar tbz2 xz txz lz tlz tar z 7z taz bz bz2 tgz", "RAR" to "j.rar" to "rar",
            "Favourite" to "a.pdf" to "", "Recent" to "g.txt" to "", "Other" to "" to "")
        // Each case is category, expected names, extension list; b.DOCX under Word shows matching
        // ignores case, k.png fits no listed category, and Other yields nothing here.
        for ((c, ext) in cases) {
            assertEquals(c.first, c.second, join(Constants.filterData(c.first, all)))
            assertEquals(c.first, ext, Constants.getExtensions(c.first).joinToString(" "))
        }
        // All files returns the very list it was given, not a copy.
        assertSame(all, Constants.filterData("All files", all))

        val readers = mapOf("a.txt" to "Txt", "a.pptx" to "PowerPoint", "a.csv" to "Excel", "a.pdf" to "Pdf", "a.doc" to "Doc",
            "a.tgz" to "ZipRar", "a.rar" to "ZipRar", "a.fb2" to "EBook")
        for ((file, reader) in readers) {
            val cls = Constants.getIntentReaderFromFileName(app(), file)!!.component!!.className
            // The regex accepts both XReaderActivity and XActivity class names.
            assertTrue(cls, cls.matches(Regex(".*\\.$reader(Reader)?Activity")))
        }
        // An unknown extension gives null and a toast.
        assertNull(Constants.getIntentReaderFromFileName(app(), "a.bin"))
        assertEquals("This file type is not supported", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adaptersSortAndPlaceTheAdRow() {
        val list = FileListAdapter {}
        list.updateDataOnly(listOf(item("b", 3), item("C", 1, 9), item("a", 2), item("d", 4, 1)))
        // Sort 0 is by name ignoring case, 1 by created time newest first, 2 by access time most
        // recent first; with four rows the ad row goes after the third, as in "a b C AD d".
        val sorted = (0..2).map { list.notifyDataSortBy(it, false); join(list.data) }
        assertEquals(listOf("a b C AD d", "d b a AD C", "C d b AD a"), sorted)
        list.updateDataOnly(listOf(item("x", 1), item("y", 2)))
        // With two rows the ad row goes at the end.
        list.notifyDataSortBy(1, false)
        assertEquals("y x AD", join(list.data))

        val search = SearchAdapter {}
        search.updateAllData(listOf(item("Report", 1, 2), item("notes", 2), item("report2", 3, 1)))
        // The filter ignores case, so REP keeps Report and report2; sort 2 then puts Report
        // (accessed 2) before report2 (accessed 1), and no ad row is added.
        search.notifyUpdateDataByFilterFullName("REP")
        search.notifyDataSortBy(2)
        assertEquals("Report report2", join(search.data))
        search.notifyDataSortBy(0)
        // An empty filter restores all three, in the name order from the sort before it.
        search.notifyUpdateDataByFilterFullName("")
        assertEquals("notes Report report2", join(search.data))
    }

    @Test
    fun cachedPerFileStateIsUpsertedAndMergedByNameAndCreatedTime() {
        Prefs.saveFileInfoToPref(item("a.pdf", 10, 100).apply { isFavourite = true; gotoPage = 3 })
        Prefs.saveFileInfoToPref(item("b.pdf", 10, 7))
        Prefs.saveFileInfoToPref(item("b.pdf", 10, 8)) // same file: replaced
        Prefs.saveFileInfoToPref(item("c.pdf", 10, 9).apply { path = "" }) // no path: not kept
        // Two entries remain: a.pdf and one b.pdf.
        assertEquals(2, Regex("\"name\"").findAll(Prefs.getString("PREF_KEY_FILE_CACHE_INFO", "")!!).count())

        val scan = listOf(item("a.pdf", 10), item("b.pdf", 10), item("a.pdf", 11), item("c.pdf", 10))
        // Scanned items take stored state from the entry with the same name and created time.
        Prefs.updateAllFileInfoFromPref(scan)
        assertEquals(listOf(true, 100L, 3), scan[0].run { listOf(isFavourite, accessedTime, gotoPage) })
        assertEquals(listOf(8L, 0L, 0L), scan.drop(1).map { it.accessedTime }) // a.pdf@11 is another file
        assertFalse(scan[2].isFavourite)
    }

    @Test
    fun firstFileOpensDirectlyLaterOnesWithAnAdUnlessAdsAreRemoved() {
        val calls = ArrayList<String>()
        val l = object : AdsUtil.CountClickOnFileListener {
            override fun onShowViewFile() { calls += "view" }
            override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) { calls += "ad $isShowRemovedAdsDialog" }
            override fun onShowRemoveAdsDialog() { calls += "dialog" }
        }
        // Three counted clicks: the first opens the file directly, the next two ask for an
        // interstitial with the remove-ads flag false.
        repeat(3) { AdsUtil.countClickOnFileForShowAds(l) }
        Prefs.putPreference("PREF_KEY_IS_REMOVED_ADS", true)
        // With ads removed, the click opens the file directly.
        AdsUtil.countClickOnFileForShowAds(l)
        assertEquals(listOf("view", "ad false", "ad false", "view"), calls)
        // Four calls leave the counter at 3.
        assertEquals(3, Prefs.getInt("PREF_KEY_COUNT_VIEW_FILE_FOR_IAP", 0))
    }
}

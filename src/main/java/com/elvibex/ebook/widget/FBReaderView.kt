package com.elvibex.ebook.widget

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.util.AttributeSet
import android.util.Xml
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.util.zip.ZipFile

/** Shows the text of a book file: epub chapters in reading order, the body of an fb2. */
class FBReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    /**
     * The padding is 16 dp in pixels, e.g. 32 px at density 2.0.
     */
    val textView = TextView(context).apply {
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setTextIsSelectable(true)
    }

    init {
        // A ScrollView takes a single child, and this text view is it.
        addView(textView)
    }

    fun loadBook(file: File) {
        textView.text = try {
            // Lowercasing lets "Book.EPUB" match as "epub".
            when (file.extension.lowercase()) {
                "epub" -> readEpub(file)
                "fb2" -> html(file.readBytes())
                // mobi, djvu, cbr and cbz: reading them needs the FBReader engine, which can't be
                // had here, so only the book's name and size are shown.
                else -> if (file.isFile) file.name + "\n" + Formatter.formatFileSize(context, file.length())
                    else throw FileNotFoundException(file.path)
            }
        } catch (e: Exception) {
            "Cannot open ${file.name}: $e"
        }
    }

    /** container.xml -> OPF -> spine itemrefs -> manifest hrefs -> XHTML text of each chapter. */
    private fun readEpub(file: File): CharSequence = ZipFile(file).use { zip ->
        val opf = zip.elements("META-INF/container.xml", "rootfile").first()["full-path"]!!
        // Manifest hrefs are relative to the OPF's folder: "OEBPS/content.opf" gives "OEBPS/",
        // while "content.opf" gives "".
        val dir = if ('/' in opf) opf.substringBeforeLast('/') + "/" else ""
        // This maps manifest id to href. A missing attribute becomes a null key or value.
        val hrefs = zip.elements(opf, "item").associate { it["id"] to it["href"] }
        // Spine order is reading order. An itemref whose idref is not in the manifest is skipped.
        zip.elements(opf, "itemref").mapNotNull { hrefs[it["idref"]] }
            .fold(SpannableStringBuilder()) { text, href -> text.append(html(zip.read(dir + Uri.decode(href)))) }
    }

    /**
     * A missing entry throws here, and loadBook shows the error text.
     */
    private fun ZipFile.read(path: String): ByteArray =
        getInputStream(getEntry(path) ?: throw FileNotFoundException(path)).use { it.readBytes() }

    /** The attributes of each element named tag (with any prefix) in the XML entry at path. */
    private fun ZipFile.elements(path: String, tag: String): List<Map<String, String>> {
        val parser = Xml.newPullParser()
        // A null encoding lets the parser take it from the XML declaration.
        parser.setInput(read(path).inputStream(), null)
        val list = ArrayList<Map<String, String>>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // The prefix is ignored: "opf:item" matches "item". A name without ':' is kept whole.
            if (parser.eventType == XmlPullParser.START_TAG && parser.name.substringAfter(':') == tag) {
                list.add((0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) })
            }
        }
        return list
    }

    /** The text of the <body> elements of an XHTML or fb2 document, one paragraph per <p>. */
    private fun html(bytes: ByteArray): CharSequence {
        // ISO-8859-1 maps every byte to one char, so the ASCII declaration can be found whatever
        // the real encoding is.
        val prolog = String(bytes, 0, minOf(bytes.size, 200), Charsets.ISO_8859_1)
        // For example, encoding="windows-1251" gives "windows-1251". An unknown name makes
        // Charset.forName throw, which loadBook catches.
        val charset = Regex("encoding=[\"']([^\"']+)").find(prolog)?.groupValues?.get(1) ?: "UTF-8"
        // The match is lazy and spans lines, so each <body> is taken separately (an fb2 may have
        // several) and all are joined. No <body> gives empty text.
        val bodies = Regex("<body[^>]*>(.*?)</body>", RegexOption.DOT_MATCHES_ALL)
            .findAll(String(bytes, Charset.forName(charset))).joinToString("") { it.groupValues[1] }
        return HtmlCompat.fromHtml(bodies, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}

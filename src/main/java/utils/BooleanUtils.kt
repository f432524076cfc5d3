package utils

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/** Server flags as booleans, and the small view helpers of product tiles. */
object BooleanUtils {
    /**
     * One client, built on first use, is shared by every image load.
     */
    private val client by lazy { OkHttpClient() }

    fun hasItems(list: List<*>?): Boolean = !list.isNullOrEmpty()

    /**
     * Only exactly 1 is true; null, 0 and any other value are false.
     */
    fun toBoolean(flag: Int?): Boolean = flag == 1

    /** Loads the image at [url] off the main thread and shows it; a failed load leaves the view as it is. */
    fun loadImage(view: ImageView, url: String) {
        thread {
            val bitmap = runCatching {
                // Network and decode errors become null. decodeStream also gives null for data
                // that is not an image.
                client.newCall(Request.Builder().url(url).build()).execute().use { BitmapFactory.decodeStream(it.body()?.byteStream()) }
            }.getOrNull()
            // The bitmap is set through view.post because views may only be changed on the main
            // thread.
            if (bitmap != null) view.post { view.setImageBitmap(bitmap) }
        }
    }

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun decodeText(text: String): String = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

    /**
     * Null, empty or non-numeric text gives 0.
     */
    fun parseRating(rating: String?): Float = rating?.toFloatOrNull() ?: 0f

    fun strikeThrough(view: TextView) {
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setFormattedText(view: TextView, html: String) {
        view.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }
}

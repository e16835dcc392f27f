package pages

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewPager2 adapter whose pages are lists: each page is a RecyclerView, set up once by
 * [configurePage] when it is created, that shows the adapter given for its position.
 */
class PagesAdapter(
    private val configurePage: (RecyclerView) -> Unit
) : RecyclerView.Adapter<PagesAdapter.PageHolder>() {

    private var pages: List<RecyclerView.Adapter<*>> = emptyList()

    /** Replaces the pages; page i shows pages[i]. */
    fun submitPages(pages: List<RecyclerView.Adapter<*>>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = RecyclerView(parent.context)
        // ViewPager2 requires its pages to fill it.
        page.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        configurePage(page)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.page.adapter = pages[position]
    }

    class PageHolder(val page: RecyclerView) : RecyclerView.ViewHolder(page)
}

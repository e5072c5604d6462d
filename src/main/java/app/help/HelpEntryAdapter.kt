package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import parcel.ParcelableKey

/**
 * Rows of a help or settings list (HelpHomeFragment): the entry's title (its count resource) and,
 * when it has one, its status (its typeId resource). A click hands the entry to the listener.
 */
class HelpEntryAdapter : RecyclerView.Adapter<HelpEntryAdapter.EntryHolder>() {

    private val items = mutableListOf<ParcelableKey?>()
    private var listener: ResultCallback? = null

    fun setItems(entries: List<ParcelableKey?>) {
        items.clear()
        items.addAll(entries)
        notifyDataSetChanged()
    }

    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder =
        EntryHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = items[position]
        val context = holder.itemView.context
        holder.title.text = entry?.let { context.getString(it.count) } ?: ""
        // A typeId of -1 (the four-argument constructor) means the entry shows no status.
        val status = entry?.typeId?.takeIf { it > 0 }?.let { context.getString(it) }
        holder.status.text = status
        holder.status.visibility = if (status == null) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { entry?.let { listener?.onResult(it) } }
    }

    class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)!!
        val status: TextView = view.findViewById(android.R.id.text2)!!
    }
}

package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingItem
import java.text.DateFormat
import java.util.Date

/** Rows of the trash: name and date of each trashed recording, with restore and delete-forever buttons. */
class TrashAdapter(
    private val onRestore: (RecordingItem) -> Unit,
    private val onDelete: (RecordingItem) -> Unit,
) : ListAdapter<RecordingItem, TrashAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.trash_name)
        val subtitle: TextView = view.findViewById(R.id.trash_subtitle)
        val restore: View = view.findViewById(R.id.trash_restore)
        val delete: View = view.findViewById(R.id.trash_delete_forever)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_trash, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.subtitle.text = DateFormat.getDateTimeInstance().format(Date(item.time))
        holder.restore.setOnClickListener { onRestore(item) }
        holder.delete.setOnClickListener { onDelete(item) }
    }

    private object Diff : DiffUtil.ItemCallback<RecordingItem>() {
        override fun areItemsTheSame(a: RecordingItem, b: RecordingItem) = a.id == b.id
        override fun areContentsTheSame(a: RecordingItem, b: RecordingItem) =
            a.name == b.name && a.filePath == b.filePath && a.time == b.time
    }
}

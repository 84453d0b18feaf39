package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of the scheduler list: the start day, start time and duration of each schedule. */
class ScheduleAdapter(private val context: Context, private val schedules: ArrayList<Schedule>) :
    RecyclerView.Adapter<ScheduleAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(IdResources.scheduled_date)
        val time: TextView = view.findViewById(IdResources.scheduled_time)
        val duration: TextView = view.findViewById(IdResources.scheduled_duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(LayoutResources.row_schedule, parent, false))

    override fun getItemCount(): Int = schedules.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val schedule = schedules[position]
        holder.date.text = schedule.date
        holder.time.text = schedule.time
        holder.duration.text = context.getString(AppStringIds.scheduler_duration_length, schedule.duration)
    }
}

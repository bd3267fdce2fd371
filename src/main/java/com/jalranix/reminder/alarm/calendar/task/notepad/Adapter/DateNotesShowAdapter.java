/*
 * Lists tasks in a RecyclerView. Each row shows the title, the description, a reformatted date and
 * a 12-hour time, and tapping a row opens UpdateTaskActivity with that task. The displayed list is
 * the caller's own list, which both addAll and the title search change in place. A search works
 * from a snapshot taken when the filter is first requested after construction or after addAll. Its
 * results replace the displayed list on the main thread, and the match count is sent back to the
 * hosting activity.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.DateNotesShowActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.UpdateTaskActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.Task;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DateNotesShowAdapter extends RecyclerView.Adapter<DateNotesShowAdapter.TasksViewHolder>implements Filterable {

    public Context mCtx;
    private List<Task> mFilteredList;
    /**
     * Held by reference, not copied, so addAll and search results also change the list the caller
     * passed in; binding and click lookup both index into it.
     */
    private List<Task> notesList;
    private DateTaskFilter dateTaskFilter;

    class TasksViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleView, descriptionView,dateView,timeView;


        public TasksViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_date_notes_title);
            descriptionView = itemView.findViewById(R.id.tv_date_notes_description);
            dateView = itemView.findViewById(R.id.tv_date_show);
            timeView = itemView.findViewById(R.id.tv_time_show);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // get position
            int pos = getAdapterPosition();
            // The position indexes the current displayed list, so after a search it picks the
            // filtered task, not the one at that place in the full list.
            Task task = notesList.get(pos);
            Intent intent = new Intent(mCtx, UpdateTaskActivity.class);
            // The whole Task travels as the "task" extra, so Task must be Serializable or
            // Parcelable for this putExtra overload to compile.
            intent.putExtra("task", task);
            mCtx.startActivity(intent);
        }

    }


    public DateNotesShowAdapter(Context mCtx, List<Task> notesList) {
        this.mCtx = mCtx;
        this.notesList = notesList;
        this.mFilteredList = notesList;
    }

    public void addAll(List<Task> obj)
    {
        try {

            // Clearing and refilling keeps the same list object, so the caller's reference stays
            // in step with what is shown.
            notesList.clear();
            notesList.addAll(obj);
            // The next search snapshots the new tasks.
            dateTaskFilter = null;
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public TasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.rv_date_note_item_adapter, parent, false);
        return new TasksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TasksViewHolder holder, int position) {
        Task t = notesList.get(position);

        holder.titleView.setText(t.getTitle());
        holder.descriptionView.setText(t.getDescription());


        // Stored dates read as day/month/year with a numeric month, while the display drops day
        // padding and spells the month in English, so 07/3 becomes 7 March.
        SimpleDateFormat formatOfInputDate = new SimpleDateFormat("dd/M/yyyy", Locale.ENGLISH);//Format of the stored date
        SimpleDateFormat lastFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);//Format to display
        String str = null;
        try {
            // If parsing fails, setText is skipped and the view keeps its previous text.
            str = lastFormat.format(formatOfInputDate.parse(t.getDate()));
            Log.e("Log ","str "+str);
            holder.dateView.setText(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Hours and minutes are joined and reparsed so they can be printed in 12-hour form: hours
        // 14 and minutes 5 give "14:5", which parses as 14:05 and shows as 2:05pm after
        // lowercasing.
        String reminderTime = t.getTimeHours() + ":" + t.getTimeMin();
        DateFormat alarmFormatHrMin = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = alarmFormatHrMin.parse(reminderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat dateFormat = new SimpleDateFormat("h:mma");
        holder.timeView.setText(dateFormat.format(date).toLowerCase());

    }


    @Override
    public int getItemCount() {
        return notesList.size();
    }

    @Override
    public Filter getFilter() {
        // Built on the first call after the adapter is made or refilled through addAll, so the
        // filter's source list is the tasks shown then.
        if(dateTaskFilter == null) {
            dateTaskFilter = new DateTaskFilter(this, notesList);
        }
        return dateTaskFilter;
    }

    private class DateTaskFilter extends Filter {

        private final DateNotesShowAdapter adapter;

        private final List<Task> originalList;

        private DateTaskFilter(DateNotesShowAdapter adapter, List<Task> originalList) {
            this.adapter = adapter;
            // Copied because publishResults clears and refills the adapter's list; sharing it
            // would empty the source, and a later search could only narrow the last result.
            this.originalList = new LinkedList<>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Each pass fills its own list, which runs on a worker thread while an earlier pass
            // may still be publishing on the main thread.
            final List<Task> filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query restores every task in the snapshot.
            if (constraint.length() == 0)
            {
                Log.e("log", "performFiltering: constraint.length()-->" + constraint.length());
                filteredList.addAll(originalList);
            }
            else
            {
                // Matching is a case-insensitive substring test on the title only, with the query
                // trimmed, so "  Buy " matches a title "buy milk".
                final String filterPattern = constraint.toString().toLowerCase().trim();

                // iterate through all tasks to compare searched string
                for (Task t : originalList)
                {
                    // if searched string result contain, add to new list
                    if (t.getTitle().toLowerCase().contains(filterPattern))
                    {
                        filteredList.add(t);
                        Log.e("filteredList", "performFiltering: filteredList size-->" + filteredList.size());
                    }
                }
            }
            results.values = filteredList;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results)
        {

            // Runs on the main thread, so the shown list is swapped only there and never while the
            // RecyclerView is reading it from the worker thread.
            adapter.notesList.clear();
            adapter.notesList.addAll((List<Task>) results.values);

            // After the refresh, the match count goes to the hosting activity through a cast, so
            // mCtx must be a DateNotesShowActivity or the cast throws ClassCastException.
            adapter.notifyDataSetChanged();

            ((DateNotesShowActivity)mCtx).search(adapter.notesList.size());


        }
    }



}

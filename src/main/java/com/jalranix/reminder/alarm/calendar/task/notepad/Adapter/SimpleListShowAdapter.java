/*
 * Binds simple-list entries to grid cells, deletes an entry from its cell's delete icon, and
 * narrows the shown entries by a case-insensitive title match. Two lists move together: items is
 * what the grid shows and is shared with the activity, and allItems is the unfiltered set. A
 * delete removes the entry from both lists and from Room, and a filter refills items from
 * allItems. After each filter the match count goes to activity.search, and after the last deletion
 * activity.deletealldata(0) is called.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalranix.reminder.alarm.calendar.task.notepad.Activity.SimpleListShowActivity;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.DatabaseClient;
import com.jalranix.reminder.alarm.calendar.task.notepad.DataBaseRoom.SimpleListTask;
import com.jalranix.reminder.alarm.calendar.task.notepad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple-list entries in the grid, filtered by title. The list passed in is held, not copied, so
 * filtering refills the activity's list too; the filter keeps the full list in allItems.
 */
public class SimpleListShowAdapter extends RecyclerView.Adapter<SimpleListShowAdapter.SimpleViewHolder> implements Filterable {

    private final SimpleListShowActivity activity;
    private final List<SimpleListTask> items;
    private final List<SimpleListTask> allItems;

    public SimpleListShowAdapter(SimpleListShowActivity activity, List<SimpleListTask> items) {
        this.activity = activity;
        this.items = items;
        // Copied once here and afterwards only shrunk by deletes, so rows added to the table later
        // reach the filter only through a new adapter.
        this.allItems = new ArrayList<>(items);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, descriptionView;

        SimpleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_description);
            itemView.findViewById(R.id.iv_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes the possibly filtered items list, so the entity is removed
            // there first and then from allItems by reference; both lists hold the same objects
            // because allItems copied the references.
            SimpleListTask simpleListTask = items.remove(getAdapterPosition());
            allItems.remove(simpleListTask);
            notifyDataSetChanged();
            new DeleteTask(simpleListTask).execute();
            // Tested on allItems, not items, so a search that merely hides every row does not
            // count as empty; only deleting the last stored entry triggers the call.
            if (allItems.isEmpty()) {
                activity.deletealldata(0);
            }
        }
    }

    class DeleteTask extends AsyncTask<Void, Void, Void> {
        private final SimpleListTask simpleListTask;

        DeleteTask(SimpleListTask simpleListTask) {
            this.simpleListTask = simpleListTask;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Room's @Delete finds the row by the entity's primary key, the id it was given on
            // insert.
            DatabaseClient.getInstance(activity).getAppDatabase().getSimpleTaskDao().delete(simpleListTask);
            return null;
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rv_simple_list_item_adapter, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.descriptionView.setText(items.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<SimpleListTask> matches = new ArrayList<>();
                // An empty or all-blank query trims to "", which every title contains, so clearing
                // the search brings back every row. "gro" matches "Groceries" because both sides
                // are lowercased.
                String pattern = constraint.toString().toLowerCase().trim();
                for (SimpleListTask simpleListTask : allItems) {
                    if (simpleListTask.getTitle().toLowerCase().contains(pattern)) {
                        matches.add(simpleListTask);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items.clear();
                items.addAll((List<SimpleListTask>) results.values);
                notifyDataSetChanged();
                activity.search(items.size());
            }
        };
    }
}

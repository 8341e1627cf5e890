/*
 * Shows a list of server events with a toolbar spinner of period filters and swipe-to-refresh.
 * onCreateView reads the auth token, wires the views, fills the spinner and starts EventsFetchTask
 * for today's events. The task runs the HTTP GET off the main thread, then parses the JSON
 * "events" array into Events objects and either installs a new EventsAdapter or shows the empty
 * message. Rows show id, subject, severity and a relative created time, and tapping a row's layout
 * opens the event summary. JSON parse failures go to reportError, which posts an error log only
 * when online and no earlier post is still running.
 */
package com.cyvalix.mobile.Fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment {

    RecyclerView eventsList;
    ProgressBar progressBar;
    TextView emptyView;
    /**
     * Replaced by a fresh list on each fetch result; the adapter is given that same list instance.
     */
    List<Events> events = new ArrayList<>();

    /**
     * Scratch fields overwritten for each event parsed in onPostExecute, so after a load they hold
     * the last event's values.
     */
    long eventId;
    long eventCreatedTime;
    String eventSeverity;
    String eventMessage;
    EventsAdapter eventsAdapter;
    /**
     * Read once per view creation; it is null when no token is stored, and it is passed as the
     * second argument of each fetch.
     */
    String authToken;
    String selectedFilter;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout searchLayout;
    /**
     * The last error-log task started, kept so a second one is not launched while it is still
     * running.
     */
    PostErrorLog errorLogTask;

    public EventsFragment() {
        // Required empty public constructor
    }

    /**
     * Does nothing when the network is unavailable, and skips the post while the previous
     * PostErrorLog task still runs, so overlapping failures do not start a second upload.
     */
    private void reportError(String data) {
        if(!AppUtils.INSTANCE.isNetworkAvailable()){
            return;
        }
        //Check if the task is already running
        if(!AppUtils.INSTANCE.isTaskRunning(this.errorLogTask)){
            //If the task is not running, create new instance and start
            this.errorLogTask = new PostErrorLog(this.getContext(), new EmptyStringCallback(this));
            this.errorLogTask.execute(data);
        }
        //If the task is already running, do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);

        // Mode 0 is Context.MODE_PRIVATE, and a missing key yields null.
        authToken = getActivity().getSharedPreferences("myPref", 0)
                .getString("authToken", null);

        progressBar = rootView.findViewById(R.id.pb_event);
        emptyView = rootView.findViewById(R.id.tv_no_events);
        swipeRefresh = rootView.findViewById(R.id.sr_events);
        eventsList = (RecyclerView) rootView.findViewById(R.id.rv_events);
        eventsList.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // The toolbar, its spinner and the search layout belong to the host activity, not this
        // fragment's layout, so they are looked up through getActivity(); the search bar is hidden
        // while events are shown.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);
        Spinner spinner = (Spinner) toolbar.findViewById(R.id.spinner_nav);
        toolbar.setTitle("");
        spinner.setVisibility(View.VISIBLE);

        // The order here fixes the spinner position of each period: today at 0, yesterday, this
        // week, last week, and all at 4.
        List<String> filters = new ArrayList<>();
        filters.add(getResources().getString(R.string.events_today));
        filters.add(getResources().getString(R.string.events_yesterday));
        filters.add(getResources().getString(R.string.events_this_week));
        filters.add(getResources().getString(R.string.events_last_week));
        filters.add(getResources().getString(R.string.events_all));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.toolbar_spinner, filters);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down_list_item);
        spinner.setAdapter(dataAdapter);

        // Loads today's events on every view creation; the two strings become the varargs for
        // HttpApiClient.get, path first and token second.
        new EventsFetchTask().execute("/api/event/today",authToken);
        setHasOptionsMenu(true);

        spinner.setOnItemSelectedListener(new EventPeriodSelectListener(this));

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshRefreshListener(this));

        return rootView;
    }

    /**
     * AsyncTask whose background step returns the raw response body and whose main-thread steps
     * toggle the progress bar and build the list from that body.
     */
    class EventsFetchTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the response after the background step; onPostExecute works on its own parameter,
         * which shadows this field.
         */
        String result = "";

        @Override
        protected String doInBackground(String... strings){
            // Runs off the main thread and passes the whole argument array, path then token, to
            // the client.
            result = HttpApiClient.get(strings);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and empty message are hidden while the request runs, so only the progress
            // bar shows.
            progressBar.setVisibility(View.VISIBLE);
            eventsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may be detached by the time the request returns; getResources() would
            // then throw, so the result is dropped.
            if(getActivity() == null)
                return;
            Log.d("Events", result);
            events = new ArrayList<>();
            progressBar.setVisibility(View.GONE);
            eventsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            try {
                // Text that is not a JSON object, a missing "events" array, or an item lacking any
                // of the four keys throws JSONException; no adapter is set then and the list stays
                // visible with whatever adapter it had.
                JSONObject response = new JSONObject(result);
                JSONArray eventsArray = response.getJSONArray("events");

                for (int i = 0; i< eventsArray.length(); i++) {
                    JSONObject currentEvent = eventsArray.getJSONObject(i);

                    eventId = currentEvent.getLong("id");
                    eventCreatedTime = currentEvent.getLong("createdTime");
                    eventSeverity = currentEvent.getString("severity");
                    eventMessage = currentEvent.getString("eventMessage");

                    // The Events constructor takes the message before the severity, the reverse of
                    // the order the keys are read above.
                    events.add(new Events(eventId, eventCreatedTime, eventMessage, eventSeverity));
                }
                // A non-empty result gets a new adapter on each load instead of updating the
                // existing one.
                if(events.size() > 0){
                    eventsAdapter = new EventsAdapter(events);
                    eventsList.setAdapter(eventsAdapter);
                }
                else{
                    emptyView.setText(getResources().getString(R.string.no_events_found));
                    emptyView.setVisibility(View.VISIBLE);
                }

                // For an empty result the list, made visible a few lines above, is hidden again
                // and the empty message is shown.
                if(events.size() <= 0){
                    eventsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getResources().getString(R.string.no_events_found));
                }
            } catch (JSONException e) {
                // The error is sent with the task's simple class name as its source.
                reportError(AppUtils.INSTANCE.createErrorData(EventsFetchTask.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over a list of Events that binds each row's text and badge colour and gives the row
     * layout a click listener that opens that event's summary.
     */
    class EventsAdapter extends RecyclerView.Adapter<EventViewHolder> {
        // Outer fragment, used by EventClickListener
        final EventsFragment eventsFragment = EventsFragment.this;
        List<Events> events;

        public EventsAdapter(List<Events> events) {
            this.events = new ArrayList<>();
            // The caller's list is kept by reference, not copied.
            this.events = events;
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alarm_events_list_item, viewGroup, false);
            return new EventViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EventViewHolder holder, int position) {
            // A new helper is made each time a row is bound.
            CyvalixUtil cyvalixUtil = new CyvalixUtil(getActivity());
            Events event = events.get(position);
            // An event with id 42, for example, shows as "#42".
            holder.eventIdView.setText("#" + event.getId());
            holder.eventSubjectView.setText(event.getSubject());
            holder.severityView.setText(event.getSeverity());
            long jobCreatedTime = event.getCreatedTime();
            // The text is the "about" string, the difference formatted by CyvalixUtil from the
            // created time, then the "ago" string, each joined by one space.
            holder.createdTimeView.setText(getResources().getString(R.string.about) + " " + cyvalixUtil.DateDiffernceFormatter(jobCreatedTime) + " " + getResources().getString(R.string.ago));

            // Only Critical, Major, Minor and Clear recolour the badge; any other value leaves the
            // drawable's current colour. mutate() gives this view its own drawable state so the
            // colour does not spread to other views sharing the background.
            if (event.getSeverity().equals("Critical")) {
                ((GradientDrawable) holder.severityView.getBackground().mutate()).setColor(getResources().getColor(R.color.severity_critical));
            } else if (event.getSeverity().equals("Major")) {
                ((GradientDrawable) holder.severityView.getBackground().mutate()).setColor(getResources().getColor(R.color.severity_major));
            } else if (event.getSeverity().equals("Minor")) {
                ((GradientDrawable) holder.severityView.getBackground().mutate()).setColor(getResources().getColor(R.color.severity_minor));
            } else if (event.getSeverity().equals("Clear")) {
                ((GradientDrawable) holder.severityView.getBackground().mutate()).setColor(getResources().getColor(R.color.severity_clear));
            }

            // The listener keeps the position bound here; a recycled row is bound again and
            // receives a new listener with its new position.
            holder.eventLayout.setOnClickListener(new EventClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }
    }

    /**
     * Holds one row's views, looked up once when the item layout is inflated.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView eventIdView;
        TextView eventSubjectView;
        TextView severityView;
        TextView createdTimeView;
        LinearLayout eventLayout;

        public EventViewHolder(View itemView) {
            super(itemView);
            eventIdView = itemView.findViewById(R.id.ev_id);
            eventSubjectView = itemView.findViewById(R.id.ev_subject);
            severityView = itemView.findViewById(R.id.ev_severity);
            createdTimeView = itemView.findViewById(R.id.ev_created_time);
            eventLayout = itemView.findViewById(R.id.event_list_layout);
            // The whole item view gets a PositionLogClickListener, while binding puts the
            // summary-opening listener on the inner event layout, so the two listeners answer taps
            // in different parts of the row.
            itemView.setOnClickListener(new PositionLogClickListener(this, EventsFragment.this));
        }
    }
}

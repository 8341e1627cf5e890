/*
 * Shows a workorder's actual and estimated start and end times on a card, with a duration counter
 * and two horizontal bars that place each interval on a shared timeline. showWorkorder is the
 * entry point: it formats the times, chooses which state layouts are visible and derives the
 * timeline bounds, then calls refreshTimer and scheduleBarLayout. updateProgressBars turns minute
 * offsets on that timeline into pixel insets of layered drawables, so it needs a measured bar
 * width; while a width is still zero, scheduleBarLayout registers a layout listener instead of
 * drawing. startTimer and stopTimer drive the chronometer that refreshTimer primed, gated by the
 * timerEnabled flag from the last showWorkorder call.
 */
package com.cyvalix.mobile.activities.cards2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeCardView
    extends BaseListenableView<CardListener> implements WorkorderView
{
  TextView   actualStartTimeText, actualEndTimeText, actualStartDateText, actualEndDateText
             , estStartTimeText, estEndTimeText, estStartDateText, estEndDateText;
  LinearLayout actualStartLayout, actualEndLayout, estStartLayout, estEndLayout
    ;
  TextView   endTimeLabel, hrsLabel, minLabel, secLabel;
  RelativeLayout timeCounterLayout;
  Chronometer chronometer;
  TextClock progressedTimer, endTimeTimer;

  ProgressBar timerProgress;
  View        actualTimeProgressTop, actualTimePercentTop;
  View        estTimePercentTop;
  View        dividerView;

  RelativeLayout estimatedTimeParentLayout;
  RelativeLayout notYetStartedLayout;
  RelativeLayout noEstimateLayout;
  RelativeLayout etEndWorkLayout;
  TextView         atStartTimeText, atEndTimeText;
  TextView         atStartDateText, atEndDateText;

  long pendingStartMillis = -1, pendingEndMillis = -1, pendingElapsedMillis = -1;;
  /**
   * Bounds of the timeline both bars are drawn on, with -1 meaning unset; the completed branch of
   * updateProgressBars returns early while either is still -1.
   */
  long timelineStartMillis = -1, timelineEndMillis = -1;
  /**
   * These are only assigned when the workorder has that time, so an absent time keeps the value
   * from an earlier call, or 0 on first use.
   */
  long actualStartMillis, actualEndMillis;
  long estStartMillis, estEndMillis;
  /**
   * Actual start used by the running bar; it stays -1 until a started workorder is shown, and the
   * running bar is only applied when this is positive.
   */
  long actualStartRef = -1;

  /**
   * True when the shown workorder has an actual end; it selects the completed branch in
   * scheduleBarLayout and updateProgressBars.
   */
  boolean hasActualEnd = false;
  Workorder workorder;
  /**
   * Measured pixel widths of the running bar and the percent bar; topBarWidth is only written
   * inside updateProgressBars, so it is 0 until the completed branch has run once.
   */
  int actualProgressWidth;
  int topBarWidth;
  /**
   * DST savings of the organization's time zone if that zone was in daylight time when the view
   * was built, else 0; it is not recomputed afterwards.
   */
  int dstOffset = 0;
  /**
   * Set once formatDuration has switched the unit captions to days, hours and minutes; they are
   * never switched back.
   */
  boolean unitLabelsSet = false;
  Map<Long, String> labels = new HashMap<>();
  String daysLabel, hoursLabel, minutesLabel, secondsLabel;
  /**
   * timerEnabled is replaced on each showWorkorder call; timerRunning records whether this class
   * started the chronometer, so starts and stops are not repeated.
   */
  private boolean timerEnabled = false;
  private boolean timerRunning = false;
  /**
   * Both come from the same drawable resource and live as long as the view; each is mutated before
   * it is changed so tints and insets do not leak into other users of that resource.
   */
  LayerDrawable actualBarDrawable;
  LayerDrawable estBarDrawable;

  public TimeCardView(
      LayoutInflater inflater
      , ViewGroup parent
  )
  {
    view = inflater.inflate(R.layout.time_card_layout, parent, false);

    actualStartTimeText = (TextView) findView(R.id.actualStartTime);
    actualEndTimeText = (TextView) findView(R.id.actualEndTime);
    actualStartDateText = (TextView) findView(R.id.actualStartDate);
    actualEndDateText = (TextView) findView(R.id.actualEndDate);
    estStartTimeText = (TextView) findView(R.id.estStartTime);
    estEndTimeText = (TextView) findView(R.id.estEndTime);
    estStartDateText = (TextView) findView(R.id.estStartDate);
    estEndDateText = (TextView) findView(R.id.estEndDate);
    actualStartLayout = findView(R.id.actStartlayout);
    actualEndLayout = findView(R.id.actEndLayout);
    estStartLayout = findView(R.id.estStartLayout);
    estEndLayout = findView(R.id.estEndLayout);
    endTimeLabel = findView(R.id.endTimeLabel);
    hrsLabel = findView(R.id.hrsLbl);
    minLabel = findView(R.id.minLbl);
    secLabel = findView(R.id.secLbl);
    timeCounterLayout = findView(R.id.timeCounterLayout);
    // When the organization id equals this fixed value, the counter layout is hidden.
    if(AppDelegate.instance.getOrganizationId().equals("297"))
    {
      timeCounterLayout.setVisibility(View.GONE);
    }

    chronometer = findView(R.id.timer);
    progressedTimer = findView(R.id.progressed_timer);
    // Both clocks use the organization's time zone rather than the device's, and the same 12-hour
    // pattern is set for both formats so the device's 24-hour setting does not change what is
    // shown.
    progressedTimer.setTimeZone(DateFilterUtil.getOrgTimeZoneId());
    progressedTimer.setFormat24Hour("hh:mm:ss a");
    progressedTimer.setFormat12Hour("hh:mm:ss a");
    endTimeTimer = findView(R.id.endTimeTimer);
    endTimeTimer.setTimeZone(DateFilterUtil.getOrgTimeZoneId());
    endTimeTimer.setFormat24Hour("hh:mm:ss a");
    endTimeTimer.setFormat12Hour("hh:mm:ss a");
    timerProgress = findView(R.id.timerProgress);
    actualTimeProgressTop = findView(R.id.actualTimeProgressTop);
    actualTimePercentTop = findView(R.id.actualTimePercentTop);
    estTimePercentTop = findView(R.id.estTimePercentTop);
    dividerView = findView(R.id.divider2);
    estimatedTimeParentLayout = findView(R.id.estimatedTimeParentLayout);
    notYetStartedLayout = findView(R.id.at_not_yet_started_layout);
    noEstimateLayout = findView(R.id.at_no_et_layout);
    etEndWorkLayout = findView(R.id.at_et_end_workLayout);
    atStartTimeText = (TextView) findView(R.id.at_start_time);
    atEndTimeText = (TextView) findView(R.id.at_end_time);
    atStartDateText = (TextView) findView(R.id.at_start_date);
    atEndDateText = (TextView) findView(R.id.at_end_date);
    // Global layout listeners are attached to both bar views here, before any workorder has been
    // shown.
    actualTimePercentTop.getViewTreeObserver().addOnGlobalLayoutListener(new PrimaryLayoutListener(this));
    actualTimeProgressTop.getViewTreeObserver().addOnGlobalLayoutListener(new SecondaryLayoutListener(this));
    if(DateFilterUtil.getOrgTimeZone().inDaylightTime(new Date()))
    {
      dstOffset = DateFilterUtil.getOrgTimeZone().getDSTSavings();
    }
    // mutate gives this drawable its own state so later tinting stays local to it; estBarDrawable
    // is mutated in updateProgressBars before each change instead.
    actualBarDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.layered_horizontal_line);
    actualBarDrawable.mutate();
    estBarDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.layered_horizontal_line);

    // Unit captions are read once here and reused by formatDuration when it relabels the counter.
    daysLabel = getString(R.string.days);
    hoursLabel = getString(R.string.hrs);
    minutesLabel = getString(R.string.minutes);
    secondsLabel = getString(R.string.seconds);
  }

  private void scheduleBarLayout()
  {
    // A width of 0 means the bar has not been laid out yet, so a layout listener is registered
    // rather than drawing at zero width. The running case measures the view now, while the
    // completed case tests the stored topBarWidth, which stays 0 until updateProgressBars has
    // handled a completed workorder.
    if( ! hasActualEnd) //means work order is in running phase
    {
      actualProgressWidth = actualTimeProgressTop.getWidth();
      if(actualProgressWidth == 0)
      {
        actualTimeProgressTop.getViewTreeObserver().addOnGlobalLayoutListener(new PrimaryWidthListener(this));
      }
      else
      {
        updateProgressBars();
      }
    }
    else //means completed work order
    {
      if(topBarWidth == 0)
      {
        actualTimePercentTop.getViewTreeObserver().addOnGlobalLayoutListener(new SecondaryWidthListener(this));
      }
      else
      {
        updateProgressBars();
      }
    }
  }

  // hrs:min:sec, or days:hrs:min once past a day
  private String formatDuration(long millis)
  {
    // Example: 3,723,000 ms gives 01 h, 02 m, 03 s and "   01 : 02 : 03"; 90,061,000 ms gives 1
    // day and "   1 : 01 : 01", with the seconds dropped. Hours wrap at 24 because the days field
    // takes the rest, and days are never wrapped.
    long s = (millis / 1000) % 60;
    long m = (millis / (1000 * 60)) % 60;
    long h = (millis / (1000 * 60 * 60)) % 24;
    long d = (millis / (1000 * 60 * 60 * 24));
    String timeStr = "   " + String.format("%02d", h) + " : " + String.format("%02d", m) + " : " + String.format("%02d", s);
    if(d > 0)
    {
      timeStr = "   " + d + " : " + String.format("%02d", h) + " : " + String.format("%02d", m);
      // Passing a day also relabels the three unit captions, once, as a side effect of formatting.
      if( ! unitLabelsSet)
      {
        hrsLabel.setText(daysLabel);
        minLabel.setText(hoursLabel);
        secLabel.setText(minutesLabel);
        unitLabelsSet = true;
      }
    }
    return timeStr;
  }

  private long computeTimerMillis()
  {
    // The stored duration is in seconds, with -1 meaning none and treated as 0, and is scaled to
    // milliseconds; with the timer off, that value is returned unchanged.
    long currentMillis = DateFilterUtil.getOrgNowMillis();
    long actualDuration = workorder.getActualWorkDuration();
    if(actualDuration == -1) actualDuration = 0;
    actualDuration = actualDuration * 1000L;
    if(timerEnabled)
    {
      long startTime = -1;
      // With no resume recorded, elapsed time counts from the actual start and replaces the stored
      // duration; otherwise the time since the resume is added to it. Example: a stored 600 s with
      // a resume 5 minutes ago gives 600,000 + 300,000 = 900,000 ms.
      if(workorder.getActualWorkStartTime() >= workorder.getResumedWorkStartTime() && workorder.getResumedWorkStartTime() == -1)
      {
        startTime = workorder.getActualWorkStartTime();
        actualDuration = (currentMillis - startTime);
      }
      else
      {
        startTime = workorder.getResumedWorkStartTime();
        actualDuration += (currentMillis - startTime);
      }
      // Reached when neither a start nor a resume is set, because -1 >= -1 sends that case into
      // the first branch; the result is then 0.
      if(startTime == -1)
      {
        actualDuration = currentMillis - currentMillis;
      }
      Log.e("TimerCard", "TIMER ENABLED DURATION == " + actualDuration + formatDuration(actualDuration));
    }
    return actualDuration;
  }

  private void refreshTimer()
  {
    // With the timer off, the chronometer only shows this fixed text; with it on, the tick
    // listener below replaces the text on every tick.
    long duration = computeTimerMillis();
    // duration is ticking time
    String timeStr = formatDuration(duration);
    chronometer.setText(timeStr);
    if(timerEnabled)
    {
      chronometer.setOnChronometerTickListener(c -> {
        // The base is set to elapsedRealtime minus duration, so the elapsed time here equals the
        // computed duration plus the time since this refresh.
        long elapsedMillis = SystemClock.elapsedRealtime() - c.getBase();
        String time = formatDuration(elapsedMillis);
        // Each tick also refreshes the end-time text: the recorded actual end if there is one,
        // else the organization's current clock time.
        if(workorder.getActualWorkEndTime() != -1)
        {
          atEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", workorder.getActualWorkEndTime()));
        }
        else
        {
          atEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", DateFilterUtil.getOrgNowMillis()));
        }
        c.setText(time);
      });
      // soon as chronometer invoked, it calls ontick listener, so set time in that listener setText(ChronometerTickListener)
      chronometer.setBase(SystemClock.elapsedRealtime() - duration);
    }
    chronometer.clearFocus();
  }

  @Override
  public void showWorkorder(Workorder workorder, boolean timerEnabled)
  {
    // In every workorder field read here, -1 marks an absent time.
    this.timerEnabled = timerEnabled;
    this.workorder = workorder;
    long actualStartTime = workorder.getActualWorkStartTime();
    long actualEndTime = workorder.getActualWorkEndTime();
    long estStartTime = workorder.getEstimatedStartTime();
    long estEndTime = workorder.getEstimatedEndTime();
    // The timeline starts at the actual start; the estimate block below can move it earlier.
    if(actualStartTime != -1)
    {
      actualStartMillis = actualStartTime;
      actualStartTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", actualStartTime));
      actualStartDateText.setText(DateFilterUtil.formatMillis("dd MMM", actualStartTime));
      atStartTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", actualStartTime));
      atStartDateText.setText(DateFilterUtil.formatMillis("dd MMM", actualStartTime));
      timelineStartMillis = actualStartTime;
      actualStartRef = actualStartTime;
      actualStartTimeText.setVisibility(View.VISIBLE);
      actualStartDateText.setVisibility(View.VISIBLE);
    }
    else
    {
      notYetStartedLayout.setVisibility(View.VISIBLE);
      noEstimateLayout.setVisibility(View.GONE);
      etEndWorkLayout.setVisibility(View.GONE);
      actualStartTimeText.setVisibility(View.GONE);
      actualStartDateText.setVisibility(View.GONE);
    }

    if(actualEndTime != -1)
    {
      actualEndMillis = actualEndTime;
      actualEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", actualEndTime));
      actualEndDateText.setText(DateFilterUtil.formatMillis("dd MMM", actualEndTime));
      atEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", actualEndTime));
      atEndDateText.setText(DateFilterUtil.formatMillis("dd MMM", actualEndTime));
      timelineEndMillis = actualEndTime;
      actualEndTimeText.setVisibility(View.VISIBLE);
      actualEndDateText.setVisibility(View.VISIBLE);
      endTimeTimer.setVisibility(View.GONE);
      atEndTimeText.setVisibility(View.VISIBLE);

      hasActualEnd = true;
      endTimeLabel.setText(getContext().getResources().getString(R.string.endTime));
    }
    else
    {
      // Without an actual end the workorder counts as running: the timeline ends at the
      // organization's current time, the end labels show now, and hasActualEnd is cleared so the
      // bars use the running branch.
      if(actualStartTime != -1)
      {
        atEndDateText.setText(DateFilterUtil.formatMillis("dd MMM", DateFilterUtil.getOrgNowMillis()));
      }
      timelineEndMillis = DateFilterUtil.getOrgNowMillis();
      endTimeLabel.setText(getContext().getResources().getString(R.string.in_progress));
      atEndTimeText.setVisibility(View.VISIBLE);
      atEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", DateFilterUtil.getOrgNowMillis()));
      actualEndTimeText.setVisibility(View.GONE);
      actualEndDateText.setText(DateFilterUtil.formatMillis("dd MMM", DateFilterUtil.getOrgNowMillis()));
      hasActualEnd = false;
    }

    if(estStartTime != -1)
    {
      estStartMillis = estStartTime;
      estStartTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", estStartTime));
      estStartDateText.setText(DateFilterUtil.formatMillis("dd MMM", estStartTime));
      // The timeline start becomes the earlier of the actual and estimated starts. Example: actual
      // 10:00 and estimated 09:00 give 09:00.
      if(timelineStartMillis == -1 || estStartTime < timelineStartMillis)
      {
        timelineStartMillis = estStartTime;
      }
    }

    if(estEndTime != -1)
    {
      estEndMillis = estEndTime;
      estEndTimeText.setText(DateFilterUtil.formatMillis("hh:mm a", estEndTime));
      estEndDateText.setText(DateFilterUtil.formatMillis("dd MMM", estEndTime));
      // extend the timeline to cover the estimated end
      if(estEndTime > timelineEndMillis)
      {
        timelineEndMillis = estEndTime;
      }
    }

    // This block settles visibility and overrides choices made above. With an estimate, a started
    // workorder shows the end-work layout and the live progress bar, and a finished one swaps that
    // bar for the static percent bar. Without an estimate, only the no-estimate or not-yet-started
    // layout is shown.
    if(estEndTime != -1)
    {
      estimatedTimeParentLayout.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.VISIBLE);
      noEstimateLayout.setVisibility(View.GONE);
      if(actualStartTime != -1)
      {
        etEndWorkLayout.setVisibility(View.VISIBLE);
        notYetStartedLayout.setVisibility(View.GONE);
        actualTimePercentTop.setVisibility(View.GONE);
        progressedTimer.setVisibility(View.VISIBLE);
        actualTimeProgressTop.setVisibility(View.VISIBLE);
      }
      else
      {
        etEndWorkLayout.setVisibility(View.GONE);
        notYetStartedLayout.setVisibility(View.VISIBLE);
      }

      if(actualEndTime != -1)
      {
        etEndWorkLayout.setVisibility(View.VISIBLE);
        notYetStartedLayout.setVisibility(View.GONE);
        actualTimePercentTop.setVisibility(View.VISIBLE);
        progressedTimer.setVisibility(View.GONE);
        actualTimeProgressTop.setVisibility(View.GONE);
      }
    }
    else
    {
      dividerView.setVisibility(View.GONE);
      estimatedTimeParentLayout.setVisibility(View.GONE);
      etEndWorkLayout.setVisibility(View.GONE);
      if(actualStartTime != -1)
      {
        noEstimateLayout.setVisibility(View.VISIBLE);
        notYetStartedLayout.setVisibility(View.GONE);
      }
      else
      {
        noEstimateLayout.setVisibility(View.GONE);
        notYetStartedLayout.setVisibility(View.VISIBLE);
      }
    }
    // Both calls read the workorder, timerEnabled and the timeline fields written above, so they
    // must stay after those writes.
    refreshTimer();
    scheduleBarLayout();
  }

  @Override
  public void startTimer()
  {
    // Starts only when the last shown workorder enabled the timer; timerRunning prevents a second
    // start.
    if(chronometer != null && timerEnabled)
    {
      if( ! timerRunning)
      {
        chronometer.start();
        timerRunning = true;
      }
    }
  }

  /**
   * Stops only a chronometer that this class started, even if the timer has since been disabled.
   */
  @Override
  public void stopTimer()
  {
    if(chronometer != null)
    {
      if(timerRunning)
      {
        chronometer.stop();
        timerRunning = false;
      }
    }
  }

  public void updateProgressBars()
  {
    if( ! hasActualEnd) //means not completed
    {
      // In the running case each point becomes whole minutes from the timeline bounds, scaled by
      // the bar's pixel width into left and right insets of the top layer. Example: a 09:00–13:00
      // timeline is 240 min on 480 px; an actual start at 10:00 gives a 120 px left inset, and now
      // at 12:00 against the 13:00 end gives a 120 px right inset.
      long now = DateFilterUtil.getOrgNowMillis();
      actualProgressWidth = actualTimeProgressTop.getWidth();
      long timelineDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis - timelineStartMillis);
      // Each distance is an absolute difference, so it does not matter which side of the bound a
      // time falls on.
      double actualStartDuration = TimeUnit.MILLISECONDS.toMinutes(timelineStartMillis < actualStartRef ? (actualStartRef - timelineStartMillis) : (timelineStartMillis - actualStartRef));
      double actualEndDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis < now ? (now - timelineEndMillis) : (timelineEndMillis - now));
      double estimatedStartDuration = TimeUnit.MILLISECONDS.toMinutes(timelineStartMillis < estStartMillis ? (estStartMillis - timelineStartMillis) : (timelineStartMillis - estStartMillis));
      double estimatedEndDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis < estEndMillis ? (estEndMillis - timelineEndMillis) : (timelineEndMillis - estEndMillis));
      double actualStartWidth = (actualStartDuration / timelineDuration) * actualProgressWidth;//starting offset
      // A zero end gap is mapped to the full width, which progressBarContentEnd below turns into a right inset
      // of 0, meaning the bar runs to the edge.
      double actualEndWidth = (actualEndDuration > 0 ? (actualEndDuration / timelineDuration) * actualProgressWidth : actualProgressWidth);
      double estimatedStartWidth = (estimatedStartDuration / timelineDuration) * actualProgressWidth;
      double estimatedEndWidth = (estimatedEndDuration > 0 ? (estimatedEndDuration / timelineDuration) * actualProgressWidth : actualProgressWidth);
      // A fresh drawable is loaded on every call, so insets from earlier calls do not carry over;
      // the estimate bar instead reuses estBarDrawable and overwrites its insets.
      LayerDrawable barProgressLayerDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.ic_sample_progress);
      int progressBarContentEnd = (int) (actualEndWidth == actualProgressWidth ? 0 : actualEndWidth);
      // Once now is past the estimated end, the right inset is recomputed from the remaining
      // width. Example: a 09:00–12:00 timeline on 360 px with now at its end gives an end gap of
      // 0, so the inset starts at 0, becomes 360 - 0 = 360 here, and the next full-width check
      // maps it back to 0.
      if(now > estEndMillis)
      {
        int contentEndDiff = (actualProgressWidth - progressBarContentEnd);
        progressBarContentEnd = (contentEndDiff < actualStartWidth && contentEndDiff != 0) ? progressBarContentEnd + (int) actualStartWidth : contentEndDiff;
      }
      progressBarContentEnd = (progressBarContentEnd == actualProgressWidth) ? 0 : progressBarContentEnd;
      barProgressLayerDrawable.setLayerInset(1, (int) actualStartWidth, 0, progressBarContentEnd, 0);
      if(actualStartRef > 0 && now > 0) // hide if empty actual start and end times
      {
        actualTimeProgressTop.setBackground(barProgressLayerDrawable);
      }
      estBarDrawable.mutate();
      GradientDrawable estBarContentDrawable = ((GradientDrawable) estBarDrawable.findDrawableByLayerId(R.id.topLayer));
      // SRC_ATOP tints only the drawn pixels of the top layer, so the estimate bar takes the
      // greenyblue colour while keeping its shape.
      estBarContentDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.greenyblue), PorterDuff.Mode.SRC_ATOP));
      int estProgressBarContentEnd = (int) (estimatedEndWidth == actualProgressWidth ? 0 : estimatedEndWidth);
      // The estimate bar uses the opposite test: its inset is recomputed while the estimated end
      // is still in the future.
      if(estEndMillis > now)
      {
        int contentEndDiff = (actualProgressWidth - estProgressBarContentEnd);
        estProgressBarContentEnd = (contentEndDiff < estimatedStartWidth && contentEndDiff != 0) ? estProgressBarContentEnd + (int) estimatedStartWidth : contentEndDiff;
      }
      estProgressBarContentEnd = (estProgressBarContentEnd == actualProgressWidth) ? 0 : estProgressBarContentEnd;
      estBarDrawable.setLayerInset(1, (int) estimatedStartWidth, 0, estProgressBarContentEnd, 0);
      // The estimate bar is applied only when both estimated times are positive.
      if(estStartMillis > 0 && estEndMillis > 0)
      {
        estTimePercentTop.setBackground(estBarDrawable);
      }
    }
    else
    {
      // The completed case uses the same mapping, but the actual bar ends at the recorded end and
      // is drawn on the percent view, whose width is stored in topBarWidth for scheduleBarLayout.
      if(timelineStartMillis == -1 || timelineEndMillis == -1) return;
      topBarWidth = actualTimePercentTop.getWidth();
      long timelineDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis - timelineStartMillis);
      double actualStartDuration = TimeUnit.MILLISECONDS.toMinutes(timelineStartMillis < actualStartMillis ? (actualStartMillis - timelineStartMillis) : (timelineStartMillis - actualStartMillis));
      double actualEndDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis < actualEndMillis ? (actualEndMillis - timelineEndMillis) : (timelineEndMillis - actualEndMillis));
      double estimatedStartDuration = TimeUnit.MILLISECONDS.toMinutes(timelineStartMillis < estStartMillis ? (estStartMillis - timelineStartMillis) : (timelineStartMillis - estStartMillis));
      double estimatedEndDuration = TimeUnit.MILLISECONDS.toMinutes(timelineEndMillis < estEndMillis ? (estEndMillis - timelineEndMillis) : (timelineEndMillis - estEndMillis));
      // Example: a 09:00–12:00 timeline is 180 min on 360 px, with actual 09:30–12:00 and estimate
      // 09:00–11:00. The actual bar gets insets of 60 left and 0 right. The estimate gets 0 left
      // and 120 right, since its end is 60 min before the timeline end.
      double actualStartWidth = (actualStartDuration / timelineDuration) * topBarWidth;
      double actualEndWidth = (actualEndDuration > 0 ? (actualEndDuration / timelineDuration) * topBarWidth : topBarWidth);
      double estimatedStartWidth = (estimatedStartDuration / timelineDuration) * topBarWidth;
      double estimatedEndWidth = (estimatedEndDuration > 0 ? (estimatedEndDuration / timelineDuration) * topBarWidth : topBarWidth);
      actualBarDrawable.mutate();
      GradientDrawable actualBarContentDrawable = ((GradientDrawable) actualBarDrawable.findDrawableByLayerId(R.id.topLayer));
      // The actual bar is tinted colorAccent, which sets it apart from the greenyblue estimate
      // bar.
      actualBarContentDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP));
      int progressBarContentEnd = (int) (actualEndWidth == topBarWidth ? 0 : actualEndWidth);
      // Here the overrun test compares the actual end with the estimated end, not with now.
      if(actualEndMillis > estEndMillis)
      {
        int contentEndDiff = (topBarWidth - progressBarContentEnd);
        progressBarContentEnd = (contentEndDiff < actualStartWidth && contentEndDiff != 0) ? progressBarContentEnd + (int) actualStartWidth : contentEndDiff;
      }
      progressBarContentEnd = (progressBarContentEnd == topBarWidth) ? 0 : progressBarContentEnd;
      actualBarDrawable.setLayerInset(1, (int) actualStartWidth, 0, progressBarContentEnd, 0);
      if(actualStartMillis > 0 && actualEndMillis > 0) // hide if empty actual start and end
      {
        actualTimePercentTop.setBackground(actualBarDrawable);
      }
      estBarDrawable.mutate();
      GradientDrawable estBarContentDrawable = ((GradientDrawable) estBarDrawable.findDrawableByLayerId(R.id.topLayer));
      estBarContentDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.greenyblue), PorterDuff.Mode.SRC_ATOP));
      int estProgressBarContentEnd = (int) (estimatedEndWidth == topBarWidth ? 0 : estimatedEndWidth);
      // The estimate inset is recomputed only when the estimate ended after the actual end.
      if(estEndMillis > actualEndMillis)
      {
        int contentEndDiff = (topBarWidth - estProgressBarContentEnd);
        estProgressBarContentEnd = (contentEndDiff < estimatedStartWidth && contentEndDiff != 0) ? estProgressBarContentEnd + (int) estimatedStartWidth : contentEndDiff;
      }
      estProgressBarContentEnd = (estProgressBarContentEnd == topBarWidth) ? 0 : estProgressBarContentEnd;
      estBarDrawable.setLayerInset(1, (int) estimatedStartWidth, 0, estProgressBarContentEnd, 0);
      if(estStartMillis > 0 && estEndMillis > 0) // hide if empty estimated start and end
      {
        estTimePercentTop.setBackground(estBarDrawable);
      }
    }
  }

  @Override
  public void showStatusMap(Map<Long, String> map)
  {
    // The caller's map itself is kept, not a copy, so later changes to that map show through
    // labels.
    labels = map;

  }
}

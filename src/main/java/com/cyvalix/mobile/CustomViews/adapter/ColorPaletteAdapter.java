/*
 * Shows a list of color strings as round swatches in a RecyclerView and keeps track of one tapped
 * color. Each bind parses the string with Color.parseColor and waits until the swatch has a width
 * before drawing it, so the corner radius can be half that width. The stroke view is visible only
 * on the selected row. A tap stores the color and its position, then redraws the old and the new
 * row.
 */
package com.cyvalix.mobile.CustomViews.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;

import java.util.List;

public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.ColorViewHolder> {

List<String> colors;
/**
 * -1 means nothing has been picked yet, so no position matches it and every stroke view stays
 * invisible.
 */
int selectedPosition = -1;
/**
 * Stays null until the first tap, so callers of getSelectedValue must handle null.
 */
String selectedValue = null;

public ColorPaletteAdapter(List<String> colors) {
  this.colors = colors;
}

@Override
public int getItemCount() {
  return colors.size();
}

public String getSelectedValue() {
  return selectedValue;
}

static class ColorViewHolder extends RecyclerView.ViewHolder {

  View fillView;
  View strokeView;

  public ColorViewHolder(View itemView) {
    super(itemView);
    fillView = itemView.findViewById(R.id.fillView);
    strokeView = itemView.findViewById(R.id.strokeView);
  }
}

@Override
public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_palette_item, null);
  return new ColorViewHolder(view);
}

@Override
public void onBindViewHolder(final ColorViewHolder holder, final int position) {
  holder.strokeView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
  // Deferred with post because getWidth is 0 before layout; a 48 px swatch gives a radius of 24,
  // which draws a circle.
  holder.fillView.post(() -> holder.fillView.setBackground(circleBackground(holder.fillView, Color.parseColor(colors.get(position)))));
  holder.fillView.setOnClickListener((v) -> {
    // Read before it is overwritten so the row that held the selection can lose its stroke.
    int previousPosition = selectedPosition;
    selectedValue = colors.get(position);
    selectedPosition = position;
    // refresh the previously and the newly selected items
    notifyItemChanged(previousPosition);
    notifyItemChanged(position);
  });
}

private GradientDrawable circleBackground(View view, int color) {
  return buildDrawable(view, -1, -1, color);
}

private GradientDrawable buildDrawable(View view, int strokeWidth, int strokeColor, int fillColor) {
  // Uses half the width, so only a square view comes out as a circle.
  int radius = view.getWidth() / 2;
  GradientDrawable drawable = new GradientDrawable();
  drawable.setColor(fillColor);
  // circleBackground passes -1, which skips this branch, so swatches get no stroke of their own.
  if (strokeWidth > 0) {
    drawable.setStroke(strokeWidth, strokeColor);
  }
  drawable.setCornerRadius(radius);
  return drawable;
}
}

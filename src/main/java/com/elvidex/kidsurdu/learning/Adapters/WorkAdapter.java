/*
 * Shows saved drawings in a RecyclerView, with one row per WorkModel showing its bitmap. Tapping a
 * row plays a click sound and stores that row's bitmap and file path in static fields of
 * MyWorkActivity. It then opens FullDrawingActivity and finishes the current activity. Long
 * presses are consumed and do nothing. All rows share one click-sound MediaPlayer, created in
 * startPlayer and released in stopPlayer.
 */
package com.elvidex.kidsurdu.learning.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvidex.kidsurdu.learning.Activities.FullDrawingActivity;
import com.elvidex.kidsurdu.learning.Activities.MyWorkActivity;
import com.elvidex.kidsurdu.learning.Helpers.WorkModel;
import com.elvidex.kidsurdu.learning.R;

import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.MyGalleryViewHolder> {
    MediaPlayer buttonClickedPlayer;
    List<WorkModel> listData;

    public WorkAdapter(List<WorkModel> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear once the
        // RecyclerView rebinds.
        this.listData = list;
    }

    @Override
    public MyGalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout_* attributes on the row's root view.
        return new MyGalleryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_work, null));
    }

    @Override
    public void onBindViewHolder(MyGalleryViewHolder myGalleryViewHolder, final int position) {
        myGalleryViewHolder.imgDrawing.setImageBitmap(this.listData.get(position).getBitmap());
    }

    @Override
    public int getItemCount() {
        return this.listData.size();
    }

    public class MyGalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDrawing;

        public MyGalleryViewHolder(final View itemView) {
            super(itemView);
            this.imgDrawing = itemView.findViewById(R.id.img_drawing);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        stopPlayer();
                        startPlayer(itemView.getContext());
                        // getAdapterPosition is read at click time, so the current row is used
                        // even if items moved since binding. While a layout is pending it returns
                        // -1, get then throws, and the catch below absorbs it.
                        Bitmap bitmap = listData.get(getAdapterPosition()).getBitmap();
                        String path = listData.get(getAdapterPosition()).getFilePath();
                        Intent intent = new Intent(itemView.getContext(), FullDrawingActivity.class);
                        // The drawing is handed over through static fields rather than intent
                        // extras, and both fields are set before startActivity.
                        MyWorkActivity.mBitmap = bitmap;
                        MyWorkActivity.mPath = path;
                        // The context is cast to AppCompatActivity so the list screen can be
                        // finished after launching. Any other context type throws, and the catch
                        // below handles it.
                        itemView.getContext().startActivity(intent);
                        ((AppCompatActivity) itemView.getContext()).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so it does not also fire the click
                    // handler.
                    return true;
                }
            });
        }
    }

    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                // Stops, releases and nulls the player. With no player held, nothing happens.
                buttonClickedPlayer.stop();
                buttonClickedPlayer.release();
                buttonClickedPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void startPlayer(Context context) {
        try {
            buttonClickedPlayer = MediaPlayer.create(context, R.raw.button_click);
            buttonClickedPlayer.start();
            // Releases the player once the click sound finishes, leaving the field null for the
            // next tap.
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

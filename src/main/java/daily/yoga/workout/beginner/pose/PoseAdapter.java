/*
 * Each view holder parses the "yoga" array of the yoga_desc.json asset when it is created.
 * bindPose maps a row position through poseIndexes to an array item and fills the title,
 * introduction and background image from it. It also keeps the item's "id" field as the pose id
 * that is handed to PoseActivity.createIntent.
 */
package daily.yoga.workout.beginner.pose;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import json.JsonValue;

/**
 * Lists the poses chosen in poseIndexes. Tapping a row opens PoseActivity for that pose.
 */
public class PoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These are zero-based indexes into the JSON "yoga" array, not pose ids. Row positions map to
     * them in order, so there is one row per entry; for example, position 4 reads array item 5.
     */
    private int[] poseIndexes = {0, 1, 2, 3, 5, 7, 8, 9, 10, 12, 14, 16, 17, 19, 21, 22, 23, 24, 25, 26, 27, 29, 30, 31, 33, 36, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 48, 50, 51, 52, 53, 55, 56, 58, 59};
    private PoseViewHolder lastHolder;

    public PoseAdapter(Context context){
        this.context = context;

    }



    @Override
    public int getItemCount() {
        return poseIndexes.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoseViewHolder poseViewHolder = (PoseViewHolder) holder;
        poseViewHolder.bindPose(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.yoga_pose_item, parent, false);
        lastHolder = new PoseViewHolder(view);
        return lastHolder;
    }


    public class PoseViewHolder extends RecyclerView.ViewHolder {

        private View coverView;
        private View imageView;
        private TextView titleView;
        private TextView descView;
        /**
         * A field initializer runs before the constructor body, so every new holder reads and
         * parses the whole asset once, using the adapter's context.
         */
        JsonValue yogaData = new JsonValue(readAsset("yoga_desc.json")).getChild("yoga");
        private int poseId;

        public PoseViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.yoga_item_cover);
            imageView = itemView.findViewById(R.id.yoga_image);
            titleView = (TextView) itemView.findViewById(R.id.yoga_item_title);
            descView = (TextView) itemView.findViewById(R.id.yoga_item_desc);
        }

        /**
         * Reads the asset line by line and ends each line with "\n". On an IOException the stack
         * trace is printed and whatever was read so far is returned. Each stream is closed in its
         * own try, so a failing close does not skip the other one.
         */
        private String readAsset(String assetPath){
            StringBuilder buf = new StringBuilder();
            InputStream json = null;
            BufferedReader in = null;
            String str;
            try {
                json = context.getAssets().open(assetPath);
                in = new BufferedReader(new InputStreamReader(json));
                while ((str = in.readLine()) != null) {
                    buf.append(str).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (json != null) json.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return buf.toString();
        }

        /**
         * The position indexes poseIndexes. The row's pose id is kept in a field that the click
         * listener reads only at click time, so a recycled row opens the pose it currently shows.
         */
        public void bindPose(int position) {
            // Worked case: position 0 reads array item 0, and position 5 reads item 7 because
            // poseIndexes[5] is 7.
            titleView.setText(yogaData.getItem(poseIndexes[position]).getChild("title").toStr());
            descView.setText(yogaData.getItem(poseIndexes[position]).getChild("introduction").toStr());
            String imageName = yogaData.getItem(poseIndexes[position]).getChild("imageName").toStr();
            // The stored id comes from the item's "id" field, not its array index, and
            // PoseRepository treats it as one-based.
            poseId = yogaData.getItem(poseIndexes[position]).getChild("id").toInt();
            // The drawable is looked up by the item's "imageName" at run time; getIdentifier
            // returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            imageView.setBackgroundResource(resId);

            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is the adapter's constructor argument, and createIntent adds
                    // FLAG_ACTIVITY_NEW_TASK when it is not an Activity.
                    Intent intent = PoseActivity.createIntent(context, poseId);
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Parses the "yoga" array of the yoga_desc.json asset once in the constructor and answers lookups
 * by one-based pose id, so pose 1 reads array item 0. getTitle, getSubtitle and getYoutubeUrl each
 * return one string field, while getDesc joins the strings of the item's "desc" array.
 */
package daily.yoga.workout.beginner.pose;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import json.JsonValue;

/**
 * pose描述数据仓库
 */

public class PoseRepository {
    private Context context;
    private JsonValue yogaJson;
    private JsonValue currentDesc;

    public PoseRepository(Context context) {
        this.context = context;
        this.yogaJson = new JsonValue(readAsset("yoga_desc.json")).getChild("yoga");
    }

    /**
     * Each entry is followed by "\n", so a desc array ["A","B"] becomes "A\nB\n".
     */
    private String buildText(JsonValue jsonValue) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < jsonValue.length(); i++) {
            builder.append(jsonValue.getItem(i).toStr()).append("\n");
        }
        return builder.toString();
    }

    public String getDesc(int poseId) {
        // The last desc array read is also kept in currentDesc.
        currentDesc = yogaJson.getItem(poseId - 1).getChild("desc");
        return buildText(currentDesc);
    }

    public String getTitle(int poseId) {
        return yogaJson.getItem(poseId - 1).getChild("title").toStr();
    }

    public String getSubtitle(int poseId) {
        return yogaJson.getItem(poseId - 1).getChild("subtitle").toStr();
    }

    /**
     * Lines are read one at a time and each is ended with "\n". An IOException prints its trace
     * and returns what was read so far, and each stream is closed in its own try.
     */
    private String readAsset(String assetPath){
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        BufferedReader in = null;
        String str;
        try {
            json = context.getAssets().open(assetPath);
            in = new BufferedReader(new InputStreamReader(json));
            while ( (str = in.readLine()) != null) {
                buf.append(str).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(json != null) json.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buf.toString();
    }

    public String getYoutubeUrl(int poseId) {
        return yogaJson.getItem(poseId - 1).getChild("yturl").toStr();
    }
}

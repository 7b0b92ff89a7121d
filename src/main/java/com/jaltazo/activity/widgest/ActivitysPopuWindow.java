package com.jaltazo.activity.widgest;

import android.app.Activity;

import com.jaltazo.activity.bean.ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of the activities by name; a tap reports the activity's id and position.
 */
public class ActivitysPopuWindow extends GoodsPopuWindow {
    private final List<ActivityTypeCode1Bean> activities;

    /** type: the callers pass 0; there is one form of the list. selected: -1 marks none. */
    public ActivitysPopuWindow(Activity activity, List<ActivityTypeCode1Bean> activities, int type, int selected) {
        super(activity, names(activities), 1, selected);
        this.activities = activities;
    }

    private static List<String> names(List<ActivityTypeCode1Bean> activities) {
        List<String> names = new ArrayList<>();
        for (ActivityTypeCode1Bean bean : activities) {
            names.add(bean.getActivityName());
        }
        return names;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        super.setOnItemClickListener((name, position) -> listener.onClick(activities.get(position).getActivityId(), position));
    }

    public interface onItemClickListener {
        void onClick(String id, int position);
    }
}

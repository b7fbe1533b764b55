/*
 * The adapter reads rewardList directly, so code that changes the list must notify rewardAdapter
 * before the change shows. Each item is built in code as a vertical layout of an icon above a
 * label, and binding depends on that child order. A tap opens the reward's target, then reports
 * the reward name with the current template id and tab id.
 */
package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;
import com.weldeza.sports.ads.ClickReporter;
import com.weldeza.sports.ads.CubeContext;
import com.weldeza.sports.ads.GridSpacingDecoration;
import com.weldeza.sports.ads.ImageLoadUtils;
import com.weldeza.sports.ads.TargetRouter;

import java.util.ArrayList;
import java.util.List;

/** The rewards card's row: each reward's icon and name; a tap opens its link. */
public class CmGameHeaderView extends RecyclerView {
    public final Context context;
    public final List<RewardCardDescInfo.Data> rewardList = new ArrayList<>();
    public final Adapter<ViewHolder> rewardAdapter;
    /**
     * Neither field is assigned here, so the row gets a layout manager only from code that sets
     * one.
     */
    public GridLayoutManager gridLayoutManager;
    public GridSpacingDecoration itemDecoration;
    CubeContext cubeContext;
    String templateId = "";

    public CmGameHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rewardAdapter = new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout item = new LinearLayout(parent.getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                // Converts the 40 dp icon size to pixels with the screen density, e.g. 80 px at
                // density 2.
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                item.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
                item.addView(new TextView(parent.getContext()));
                // ViewHolder is abstract, so an empty anonymous subclass wraps the item.
                return new ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final RewardCardDescInfo.Data reward = rewardList.get(position);
                LinearLayout item = (LinearLayout) holder.itemView;
                // Children are read by index, 0 the icon and 1 the label, matching the order they
                // were added in onCreateViewHolder.
                ImageLoadUtils.load(item.getContext(), reward.getIcon(), (ImageView) item.getChildAt(0), 0);
                ((TextView) item.getChildAt(1)).setText(reward.getName());
                // Each bind sets a fresh listener over the old one, so a recycled item opens the
                // reward now bound at this position.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TargetRouter.open(v.getContext(), reward.getTarget());
                        // templateId and cubeContext are read at tap time, not bind time, so later
                        // setter calls affect items already shown. A null context gives an empty
                        // tab id.
                        new ClickReporter().setTitle(reward.getName()).setTemplateId(templateId)
                                .setTabId(cubeContext == null ? "" : cubeContext.tabId).report();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rewardList.size();
            }
        };
        setAdapter(rewardAdapter);
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}

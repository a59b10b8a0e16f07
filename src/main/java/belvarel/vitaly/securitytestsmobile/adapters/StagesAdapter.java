/*
 * Binds a list of StageClass entries to identical stage rows showing a label, themes and best
 * percentage. Locked stages hide every result view and show a lock. Open stages show a check or
 * forward icon, chosen from the category's current stage in ServiceClass. They also show a save
 * icon when a test stored as JSON in preferences belongs to the same category and stage. Taps on
 * the row and on its main panel both reach the OnStageItemClickListener with the stage and the
 * tapped view.
 */
package belvarel.vitaly.securitytestsmobile.adapters;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import belvarel.vitaly.securitytestsmobile.R;
import belvarel.vitaly.securitytestsmobile.classes.StageClass;
import belvarel.vitaly.securitytestsmobile.classes.TestClass;
import belvarel.vitaly.securitytestsmobile.listeners.OnStageItemClickListener;
import belvarel.vitaly.securitytestsmobile.services.ServiceClass;

public class StagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The same list object passed to the constructor; swap changes it in place.
     */
    private ArrayList<StageClass> mStageClasses = new ArrayList<>();
    private OnStageItemClickListener mClickListener;
    private Context mContext;

    public StagesAdapter(ArrayList<StageClass> stageClasses, Context context,
                         OnStageItemClickListener listener){
        mStageClasses = stageClasses;
        mClickListener = listener;
        mContext = context;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mLockImage, mCheckImage, mSaveImage;
        RelativeLayout mMainLayout;
        LinearLayout mResultLayout;
        TextView mNameStage, mThemesName, mPercentText, mBestText;

        ItemViewHolder(View view){
            super(view);

            mLockImage = view.findViewById(R.id.lockImageView);
            mCheckImage = view.findViewById(R.id.checkImage);
            mSaveImage = view.findViewById(R.id.saveImage);
            mMainLayout = view.findViewById(R.id.mainStagePanel);
            mResultLayout = view.findViewById(R.id.stageResultPanel);
            mNameStage = view.findViewById(R.id.stageMainText);
            mThemesName = view.findViewById(R.id.themesMainStage);
            mPercentText = view.findViewById(R.id.bestStagePercentText);
            mBestText = view.findViewById(R.id.bestText);
        }

        /**
         * Whole-row click listener. Unlike the panel listener set in onBindViewHolder, it does not
         * disable the row.
         */
        void bind(final StageClass item, final OnStageItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.stage_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final StageClass stageClass = mStageClasses.get(position);

        // The label is a fixed prefix followed by the stage number.
        String text_main = "Этап " + stageClass.getNum();

        ((ItemViewHolder) holder).bind(stageClass, mClickListener);

        ((ItemViewHolder) holder).mNameStage.setText(text_main);
        ((ItemViewHolder) holder).mThemesName.setText(stageClass.getThemesText());
        ((ItemViewHolder) holder).mPercentText.setText(stageClass.getPercentText());

        // Locked rows hide the result views and the check and save icons. The else branch shows
        // them again, so a reused holder is reset.
        if (stageClass.isLock()){
            ((ItemViewHolder) holder).mLockImage.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).mBestText.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mPercentText.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mCheckImage.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mSaveImage.setVisibility(View.GONE);
        }else{
            ((ItemViewHolder) holder).mLockImage.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mBestText.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).mPercentText.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).mCheckImage.setVisibility(View.VISIBLE);

            String oldTest = ServiceClass.getSharedPrefString
                                (mContext.getString(R.string.JSON_EDUCATE_REMASTER_PREF),
                                        mContext.getApplicationContext());
            // A missing or empty saved test hides the save icon.
            if (oldTest != null && ! oldTest.equals("")){
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                // Gson maps the saved JSON onto a TestClass so its category guid and stage number
                // can be read.
                TestClass testClass = gson.fromJson(oldTest, TestClass.class);

                // The icon appears only when this stage's guid and number equal those of the saved
                // test.
                if (stageClass.getChooseGuid().equals(testClass.getCategoryGuid()) &&
                        stageClass.getNum() == testClass.getCurrentStageNum()){
                    ((ItemViewHolder) holder).mSaveImage.setVisibility(View.VISIBLE);
                }else{
                    ((ItemViewHolder) holder).mSaveImage.setVisibility(View.GONE);
                }
            }else{
                ((ItemViewHolder) holder).mSaveImage.setVisibility(View.GONE);
            }

            int current_stage = ServiceClass.getCurrentStageByCategoryGuid(mContext, stageClass.getChooseGuid());
            // A current stage that is known and differs from this one gets a check; otherwise the
            // row gets forward. For example, with current stage 3, stage 1 gets a check and stage
            // 3 gets forward. A current stage of 0 gives forward on every row.
            if (current_stage != stageClass.getNum() && current_stage != 0) {
                ((ItemViewHolder) holder).mCheckImage.setImageDrawable(ResourcesCompat.
                        getDrawable(mContext.getResources(), R.drawable.svg_check_circle, null));
            }else{
                ((ItemViewHolder) holder).mCheckImage.setImageDrawable(ResourcesCompat.
                        getDrawable(mContext.getResources(), R.drawable.svg_forward, null));
            }
        }

        ((ItemViewHolder) holder).mMainLayout.setEnabled(true);
        ((ItemViewHolder) holder).mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is disabled on click and re-enabled on the next bind, so repeat taps
                // do nothing in between.
                view.setEnabled(false);
                mClickListener.onItemClick(stageClass, view);
            }
        });
    }

    /**
     * Replaces the held list's contents in place and redraws all rows; passing that same list
     * object would empty it.
     */
    public void swap(ArrayList<StageClass> data){
        mStageClasses.clear();
        mStageClasses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mStageClasses.size();
    }
}

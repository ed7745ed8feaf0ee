/*
 * Shows a read-only list of ads in a RecyclerView. Each row is inflated from custom_ads, and
 * onBindViewHolder copies one DigitalAds item's title, description, mobile and date into the row's
 * four text views. The adapter keeps the caller's list by reference, so row count and content
 * follow that list.
 */
package nikhil.nick.com.digitalads.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import nikhil.nick.com.digitalads.POJO.DigitalAds;
import nikhil.nick.com.digitalads.R;

//----------------------------------Ads Adapter----------------------------------------------------------//

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in, not a copy; changes made to it elsewhere need a
     * notify call on this adapter before the rows show them.
     */
    private ArrayList<DigitalAds> digitalAdsArrayList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTital,tvDesc,tvMobile,tvDate;

        public MyViewHolder(View view) {
            super(view);

            // The four views are looked up once per holder, so binding a recycled row does no view
            // searches.
            tvTital =  view.findViewById(R.id.tvTital);
            tvDesc =  view.findViewById(R.id.tvDesc);
            tvMobile =  view.findViewById(R.id.tvMobile);
            tvDate =  view.findViewById(R.id.tvDate);
        }
    }

    public AdsAdapter(ArrayList<DigitalAds> digitalAdsArrayList) {
        this.digitalAdsArrayList = digitalAdsArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_ads, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // RecyclerView passes positions from 0 to getItemCount() - 1, so the index stays inside
        // the list.
        DigitalAds digitalAds=digitalAdsArrayList.get(position);

        holder.tvTital.setText(digitalAds.getTital());
        holder.tvDesc.setText(digitalAds.getDescription());
        holder.tvMobile.setText(digitalAds.getMobile());
        holder.tvDate.setText(digitalAds.getAds_date());
    }

    @Override
    public int getItemCount() {
        return digitalAdsArrayList.size();
    }
}

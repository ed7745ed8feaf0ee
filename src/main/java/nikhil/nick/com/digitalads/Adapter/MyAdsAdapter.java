/*
 * Lists the user's own ads with title, description, category and date, and lets each row be
 * deleted. Tapping a row's delete icon opens a confirmation dialog. Confirming sends a delete_ads
 * JSON request with the ad's user_id and id through VolleyPOSTResponse. A reply containing
 * "successfully deleted." removes the ad from the shared list and redraws the rows. The list is
 * held by reference, so removals are seen by whoever passed it in, and the context serves both the
 * dialog and the toasts.
 */
package nikhil.nick.com.digitalads.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.DigitalAds;
import nikhil.nick.com.digitalads.R;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyPOSTResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsAdapter extends RecyclerView.Adapter<MyAdsAdapter.MyViewHolder> {

    private String TAG="MyAdsAdapter";
    /**
     * Backing list for the rows; deletes remove items from this same object.
     */
    ArrayList<DigitalAds> digitalAdsArrayList;
    /**
     * Used to build the dialog and to show toasts; a Dialog needs an Activity context to be shown.
     */
    Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTital, tvDesc, tvCategory, tvDate;
        public ImageView imgDelete;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTital = itemView.findViewById(R.id.tvTital);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvDate = itemView.findViewById(R.id.tvDate);
            // imgDelete is the only view given a click action; the text views are only filled in.
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }

    public MyAdsAdapter(ArrayList<DigitalAds> digitalAdsArrayList, Context context) {
        this.digitalAdsArrayList = digitalAdsArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_my_ads, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Final so the listeners created below can use it; each bind replaces the holder's click
        // listener, so a tap acts on the ad the row currently shows.
        final DigitalAds digitalAds = digitalAdsArrayList.get(position);

        holder.tvTital.setText(digitalAds.getTital());
        holder.tvDesc.setText(digitalAds.getDescription());
        holder.tvCategory.setText(digitalAds.getCategory_name());
        holder.tvDate.setText(digitalAds.getAds_date());

        //-----------------------------Deleted image------------------------------------------------------------------//
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_delete);
                // Stretches the dialog to the screen width while its height follows the
                // custom_delete layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // With cancel off, back presses and outside taps leave the dialog open; only
                // Cancel or Delete closes it.
                dialog.setCancelable(false);
                dialog.show();

                // The buttons are found in the dialog's content, so this works only after
                // setContentView above.
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnDelete = dialog.findViewById(R.id.btnDelete);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request goes out; the outcome is reported
                        // later as a toast.
                        dialog.dismiss();
                        JSONObject jsonBody = new JSONObject();

                        try {
                            jsonBody.put("operation", "delete_ads");
                            // Both ids are sent as strings, e.g. user id 7 and ad id 42 become "7"
                            // and "42".
                            jsonBody.put("user_id", "" + digitalAds.getUser_id());
                            jsonBody.put("id", "" + digitalAds.getId());
                        } catch (JSONException e) {
                            // If a put fails, the body goes out with only the keys added before
                            // it.
                            e.printStackTrace();
                        }

                        String requestBody = jsonBody.toString();
                        Log.e(TAG,requestBody);
                        // The URL, body and "Delete_Ads" label are handed over together; the
                        // listener below receives the reply text.
                        new VolleyPOSTResponse().makeJsonRequest(context,BaseUrl.Delete_Ads, requestBody, "Delete_Ads", new VolleyPOSTResponse.VolleyResponseListener() {
                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // Replies are matched by substring, so any text containing
                                // "successfully deleted." counts as success; "not deleted." is
                                // tested only when that match fails.
                                if (response.contains("successfully deleted.")){
                                    Toast.makeText(context, "successfully deleted.", Toast.LENGTH_SHORT).show();
                                    // Removes this ad from the list backing the view, wherever
                                    // earlier deletes have moved it.
                                    digitalAdsArrayList.remove(digitalAds);
                                    // Redraws every row; after the removal getItemCount is one
                                    // lower and the remaining ads are bound to their new
                                    // positions.
                                    notifyDataSetChanged();
                                }
                                else if (response.contains("not deleted.")){
                                    Toast.makeText(context, "not deleted.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // A reply matching neither phrase leaves the list unchanged.
                                    Toast.makeText(context, "something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
            }
        });


    }

    @Override
    public int getItemCount() {
        return digitalAdsArrayList.size();
    }
}

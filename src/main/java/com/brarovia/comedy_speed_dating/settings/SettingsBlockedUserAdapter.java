/*
 * Backs the blocked-users list with one row view per blocked-user record, filling each row from
 * the matching user record in the shared in-memory Realm. Each call to getView reuses or inflates
 * a row layout, looks up the blocked user by id and then sets the name, the blocking date and the
 * avatar. Rows whose user is no longer in the Realm are blanked so a recycled row shows nothing
 * stale. The Realm lookup runs again every time a row is drawn, so the list shows whatever user
 * data the Realm holds at scroll time.
 */
package com.brarovia.comedy_speed_dating.settings;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMBlockedUser;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Row adapter over a plain list of blocked-user records; the records carry only a user id and a
 * date, so display data comes from a separate RLMUser lookup per row.
 */
public class SettingsBlockedUserAdapter extends ArrayAdapter<RLMBlockedUser>
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    SettingsBlockedUserAdapter(Context a_context, int a_resource_id, ArrayList<RLMBlockedUser> a_data)
    {
        // ArrayAdapter keeps the given list and resource id; the constructor is package-private,
        // so only code in the settings package can build this adapter.
        super(a_context, a_resource_id, a_data);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Utility functions
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // Overridden method, returns array item view
    // --------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public View getView (int i_position, View i_convert_view, @NonNull ViewGroup i_parent)
    {
        // Create item view if not available
        if (i_convert_view == null)
        {
            // Inflates only when the ListView has no recycled row to offer; a recycled row keeps
            // its old views, and each branch below overwrites them.
            LayoutInflater t_inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If the inflater service is unavailable, i_convert_view stays null and the guard
            // below returns an empty placeholder View instead of crashing.
            if (t_inflater != null) {
                // attachToRoot is false because the ListView adds the row itself; passing the
                // parent still lets the layout's own layout parameters apply.
                i_convert_view = t_inflater.inflate(R.layout.cell_blocked_user, i_parent, false);
            }
        }

        // Convenience
        Realm t_realm = RealmUtils.sharedInstance().getInMemoryRealm();

        // Get user for item
        RLMBlockedUser t_user = getItem(i_position);
        // Without an item or a row view there is nothing to fill, so the row is returned as it is
        // or replaced by a blank View, because getView must not return null.
        if (null == t_user || null == i_convert_view) {
            return null != i_convert_view ? i_convert_view : new View(getContext());
        }

        // Get blocked user
        RLMUser t_blocked_user = t_realm.where(RLMUser.class).equalTo("m_id", t_user.getM_user_id()).findFirst();

        // If user is available, add data to item
        if(null != t_blocked_user)
        {
            // Add nick name
            TextView t_text_view_blocked_user_name = i_convert_view.findViewById(R.id.cbu_text_view_name);
            // When the user lookup above finds nothing, the else branch below clears the name,
            // date and avatar that a recycled row held.
            t_text_view_blocked_user_name.setText(t_blocked_user.getM_name());

            // Add blocked date
            SimpleDateFormat t_formatter = new SimpleDateFormat("dd/MM/yyyy @ HH:mm", Locale.getDefault());

            // The pattern gives day/month/four-digit-year, then an at sign and a 24-hour time,
            // ordered for the device's default locale.
            String t_date_string = t_formatter.format(t_user.getM_date());
            TextView t_text_view_date = i_convert_view.findViewById(R.id.cbu_text_view_date);
            t_text_view_date.setText(t_date_string);

            // Add user avatar
            SimpleDraweeView t_image_view_avatar = i_convert_view.findViewById(R.id.cbu_image_view_avatar);

            // A null avatar string selects the bundled logo instead of a remote image.
            if (null != t_blocked_user.getM_avatar())
            {
                // The avatar string is parsed as a URI as it stands, so any scheme Fresco
                // understands (network, file, resource) can be used.
                Uri t_uri = Uri.parse(t_blocked_user.getM_avatar());

                // Generate image request (with image size restriction)
                final int t_width = 128; final int t_height = 128;
                // Resize options ask Fresco to decode the image down to about 128 by 128 pixels,
                // keeping memory low for small avatar thumbnails.
                ImageRequest t_image_request = ImageRequestBuilder.newBuilderWithSource(t_uri).setResizeOptions(new ResizeOptions(t_width, t_height)).build();

                // Request queue it from Fresco
                DraweeController t_draweeController = Fresco.newDraweeControllerBuilder().setOldController(t_image_view_avatar.getController()).setImageRequest(t_image_request).build();
                // Passing the view's old controller lets Fresco reuse it when a recycled row gets
                // a new image, rather than allocating a new controller.
                t_image_view_avatar.setController(t_draweeController);
            }
            else
            {
                // Generate image request (with image size restriction)
                final int t_width = 128; final int t_height = 128;
                // The fallback goes through the same Fresco request path with the same 128 by 128
                // limit, so both branches leave the view with a controller of the same kind.
                ImageRequest t_image_request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.logo_180).setResizeOptions(new ResizeOptions(t_width, t_height)).build();

                // Request queue it from Fresco
                DraweeController t_draweeController = Fresco.newDraweeControllerBuilder().setOldController(t_image_view_avatar.getController()).setImageRequest(t_image_request).build();
                // Setting the controller replaces whatever image the recycled row was showing
                // before.
                t_image_view_avatar.setController(t_draweeController);
            }
        }
        else
        {
            ((TextView) i_convert_view.findViewById(R.id.cbu_text_view_name)).setText("");
            ((TextView) i_convert_view.findViewById(R.id.cbu_text_view_date)).setText("");
            ((SimpleDraweeView) i_convert_view.findViewById(R.id.cbu_image_view_avatar)).setController(null);
        }

        // Return cell
        return null != i_convert_view ? i_convert_view : new View(getContext());
    }
}

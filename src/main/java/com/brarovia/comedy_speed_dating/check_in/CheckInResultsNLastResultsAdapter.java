/*
 * Draws each RLMEventMatch as a row showing the matched user's name and circular avatar. For every
 * row it looks up the RLMUser by the match's user id in the in-memory Realm. Recycled rows are
 * rebound in place, and avatars are requested resized to 128x128.
 */
package com.brarovia.comedy_speed_dating.check_in;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMEventMatch;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class CheckInResultsNLastResultsAdapter extends ArrayAdapter<RLMEventMatch>
{
  //==================================================================/
  // CONSTRUCTORS
  //==================================================================/
  CheckInResultsNLastResultsAdapter(Context context, int textViewResourceId, ArrayList<RLMEventMatch> objects)
  {
    // textViewResourceId goes to ArrayAdapter, but getView ignores it and always inflates
    // cell_latest_matches itself.
    super(context, textViewResourceId, objects);
  }

  //==================================================================/
  // DRAWING CELLS
  //==================================================================/
  @NonNull
  @Override
  public View getView(int position, View convertView, @NonNull ViewGroup parent)
  {
    View view = convertView;
    // A new row is inflated only when there is no recycled view to reuse.
    if(view == null)
    {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if(inflater != null)
      {
        view = inflater.inflate(R.layout.cell_latest_matches, parent, false);
      }
    }

    RLMEventMatch match = getItem(position);
    if(match != null && view != null)
    {
      // One Realm query runs each time a row is bound.
      RLMUser user = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMUser.class).equalTo("m_id", match.getM_user_id()).findFirst();
      // When no user matches the id, the name and avatar are cleared, so a recycled cell shows
      // nothing of its previous row.
      if(user != null)
      {
        TextView text_view_name = (TextView) view.findViewById(R.id.clm_text_view_name);
        text_view_name.setText(user.getM_name());

        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.clm_image_view_avatar);
        Uri uri = Uri.parse(user.getM_avatar());
        // Resizing to 128x128 makes the image pipeline decode a smaller bitmap for the avatar.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(128, 128)).build();

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
        GenericDraweeHierarchy hierarchy = builder.setRoundingParams(RoundingParams.asCircle()).build();
        // A fresh hierarchy with circular rounding is built and set on every bind.
        draweeView.setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it when a recycled row is rebound.
        DraweeController controller = controllerBuilder.setOldController(draweeView.getController()).setImageRequest(imageRequest).build();
        draweeView.setController(controller);
      }
      else
      {
        ((TextView) view.findViewById(R.id.clm_text_view_name)).setText("");
        ((SimpleDraweeView) view.findViewById(R.id.clm_image_view_avatar)).setController(null);
      }
    }

    if(view == null)
    {
      // If the inflater was unavailable, a blank View is returned, because the method is declared
      // @NonNull.
      view = new View(getContext());
    }

    return view;
  }
}

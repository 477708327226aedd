/*
 * Image view that shows a fixed AI icon drawable, either set directly or used as the placeholder
 * while Glide loads an icon from a URL.
 */
package com.dorbebex.aiopen.jump.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.dorbebex.aiopen.jump.R;

public class IconView extends HwImageView {
    public IconView(@NonNull Context context){
        super(context);
    }

    public IconView(@NonNull Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public IconView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void loadDefaultIcon(){
        setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icsvg_hnyoyo_ai_bold));
    }

    public void loadIconUrl(String url){
        // The same drawable serves as the placeholder while loading, as the fallback when url is
        // null, and as the error image when the load fails, so the view shows an icon in each of
        // these cases.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icsvg_hnyoyo_ai_bold)
                .fallback(R.drawable.icsvg_hnyoyo_ai_bold)
                .error(R.drawable.icsvg_hnyoyo_ai_bold);
        // Glide.with(this) ties the request to this view's lifecycle, and loading into the view
        // replaces any earlier request for it.
        Glide.with(this).load(url).apply(options).into(this);
    }
}

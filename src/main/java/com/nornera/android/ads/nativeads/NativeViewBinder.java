package com.nornera.android.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.android.ads.private_.ViewChecks;
import com.nornera.android.core.log.DevLogger;

/**
 * Use this to associate your container view with references to the views that you want to bind the native ad content to.
 * <p>Use {@link NativeViewBinder.Builder} to create the binder, setting each property as indicated.
 * @see NativeViewBinder.Builder
 */
public class NativeViewBinder
{
    /**
     * The view that will hold your native ad content.
     */
    private View mContainer;

    /**
     * Each view field is set only by the constructor from the builder. The container and title are
     * required; the other views may be null.
     */
    private TextView mTitle;

    private TextView mDescription;

    private ImageView mImage;

    private ImageView mIcon;

    private TextView mCallToAction;

    private TextView mExpirationText;

    private TextView mHighlight;

    /**
     * A helper class to instantiate a {@link NativeViewBinder}. Use it to set references to your container view or to each subview, as needed.
     */
    public static class Builder
    {

        /**
         * A container view in which the native ad content will be displayed.
         * @see #setContainer(View) 
         */
        private View container;

        /**
         * The view where the title should be displayed.
         * @see #setTitle(TextView) 
         */
        private TextView title;

        /**
         * The view where the description should be displayed.
         * @see #setDescription(TextView)
         */
        private TextView description;

        /**
         * The view where the image should be displayed.
         * @see #setImage(ImageView)
         */
        private ImageView image;

        /**
         * A small logo to be displayed.
         * @see #setIcon(ImageView)
         */
        private ImageView icon;

        /**
         * The view where the highlighted text should be displayed.
         * @see #setHighlight(TextView)
         */
        private TextView highlight;

        /**
         * The view where the call-to-action text should be displayed.
         * @see #setCallToAction(TextView)
         */
        private TextView callToAction;

        /**
         * The view where the expiration text should be displayed.
         * <p>This field is optional.
         * @see #setExpirationText(TextView)
         */
        private TextView expirationText;

        /**
         * This is optional. When it is set, build() looks up every subview by id inside the
         * container, replacing any subview given through the individual setters.
         */
        private NativeAdViewMapper viewMapper;

        /**
         * Resolves each subview from the mapper's ids. It does nothing without a container, so
         * isValid() then fails on the null container. An id with no matching view leaves that
         * field null. An id that points at a view of another type makes its cast throw
         * ClassCastException.
         */
        private void extractViewsFromMapper()
        {
            if(container != null)
            {
                title = container.findViewById(viewMapper.getTitleId());
                description = container.findViewById(viewMapper.getDescriptionId());
                highlight = container.findViewById(viewMapper.getHighlightId());
                callToAction = container.findViewById(viewMapper.getCallToActionId());
                expirationText = container.findViewById(viewMapper.getExpirationTextId());
                image = container.findViewById(viewMapper.getImageId());
                icon = container.findViewById(viewMapper.getIconId());
            }
        }

        /**
         * Sets the callToAction property.
         *
         * @param callToAction View to display the call-to-action button text.
         * @return A reference to this builder.
         */
        public Builder setCallToAction(TextView callToAction)
        {
            this.callToAction = callToAction;
            return this;
        }

        /**
         * Sets the container property.
         *
         * @param container A container view, in which the native ad content will be displayed.
         * @return A reference to this builder.
         */
        public Builder setContainer(View container)
        {
            this.container = container;
            return this;
        }

        /**
         * Sets the description property.
         *
         * @param description View to display the offer description text.
         * @return A reference to this builder.
         */
        public Builder setDescription(TextView description)
        {
            this.description = description;
            return this;
        }

        /**
         * Sets the expirationText property.
         *
         * @param expirationText View to display the offer expiration text.
         * @return A reference to this builder.
         */
        public Builder setExpirationText(TextView expirationText)
        {
            this.expirationText = expirationText;
            return this;
        }

        /**
         * Sets the highlight property.
         *
         * @param highlight View to display the offer highlight text.
         * @return A reference to this builder.
         */
        public Builder setHighlight(TextView highlight)
        {
            this.highlight = highlight;
            return this;
        }

        /**
         * Sets the icon property.
         *
         * @param icon ImageView to display the offer icon.
         * @return A reference to this builder.
         */
        public Builder setIcon(ImageView icon)
        {
            this.icon = icon;
            return this;
        }

        /**
         * Sets the image property.
         *
         * @param image ImageView to display the offer image.
         * @return A reference to this builder.
         */
        public Builder setImage(ImageView image)
        {
            this.image = image;
            return this;
        }

        /**
         * Sets the viewMapper property.
         *
         * @param viewMapper A mapper containing references to each subview of the container
         * @return A reference to this builder.
         */
        public Builder setMapper(NativeAdViewMapper viewMapper)
        {
            this.viewMapper = viewMapper;
            return this;
        }

        /**
         * Sets the title property.
         *
         * @param title View to display the offer title text.
         * @return A reference to this builder.
         */
        public Builder setTitle(TextView title)
        {
            this.title = title;
            return this;
        }

        /**
         * Creates a {@link NativeViewBinder} with the given properties.
         * @return A new instance of {@link NativeViewBinder}.
         * @exception IllegalArgumentException - The container view can't be null and it is necessary to set
         * at least the title label.
         * This exception is also thrown if any of the views are not descendants of the container view.
         */
        public NativeViewBinder build()
        {
            // The mapper runs before validation, so the views it finds are the ones that get
            // checked.
            if (viewMapper != null)
            {
                extractViewsFromMapper();
            }
            if (!isValid())
            {
                throw new IllegalArgumentException("The container view can't be null and it is necessary to set " +
                        "at least the title label and either the icon or content image. " +
                        "Also, every subview must be a descendent of the container view.");
            }
            return new NativeViewBinder(this);
        }

        /**
         * Checks whether this builder has enough required parameters to instantiate a {@link NativeViewBinder}.
         * @return A boolean telling whether this builder can be built.
         */
        public boolean isValid()
        {
            // The checks run in order, and the first failure is logged. The container and the
            // title are the only views whose absence returns false here.
            if (container == null)
            {
                DevLogger.e("The container View cannot be null");
                return false;
            }
            if (title == null)
            {
                DevLogger.e("The title TextView cannot be null");
                return false;
            }
            if (image == null
                    && icon == null)
            {
                DevLogger.e("It is necessary to set either the icon or content image");
            }

            // Every subview is checked against the container. The title is passed the flag false,
            // and the optional views are passed true. Evaluation stops at the first view that
            // fails.
            return ViewChecks.isValidChild(container, title, false)
                    && ViewChecks.isValidChild(container, highlight, true)
                    && ViewChecks.isValidChild(container, description, true)
                    && ViewChecks.isValidChild(container, callToAction, true)
                    && ViewChecks.isValidChild(container, expirationText, true)
                    && ViewChecks.isValidChild(container, image, true)
                    && ViewChecks.isValidChild(container, icon, true);
        }
    }

    /**
     * Copies the builder's fields as they are and does no validation. Only build() enforces the
     * container and title rules.
     */
    public NativeViewBinder(Builder builder)
    {
        mContainer = builder.container;
        mTitle = builder.title;
        mHighlight = builder.highlight;
        mDescription = builder.description;
        mCallToAction = builder.callToAction;
        mExpirationText = builder.expirationText;
        mImage = builder.image;
        mIcon = builder.icon;
    }

    /**
     * Retrieve the view that will display the call-to-action button text.
     */
    public TextView getCallToAction()
    {
        return mCallToAction;
    }

    /**
     * Retrieve the container of the subviews.
     */
    public View getContainer()
    {
        return mContainer;
    }

    /**
     * Retrieve the view that will display the offer description text.
     */
    public TextView getDescription()
    {
        return mDescription;
    }

    /**
     * Retrieve the view that will display the offer expiration text.
     */
    public TextView getExpirationText()
    {
        return mExpirationText;
    }

    /**
     * Retrieve the view that will display the offer highlight text.
     */
    public TextView getHighlightText()
    {
        return mHighlight;
    }

    /**
     * Retrieve the view that will display the offer logo image.
     */
    public ImageView getIcon()
    {
        return mIcon;
    }

    /**
     * Retrieve the view that will display the offer content image.
     */
    public ImageView getImage()
    {
        return mImage;
    }

    /**
     * Retrieve the view that will display the offer title text.
     */
    public TextView getTitle()
    {
        return mTitle;
    }
}

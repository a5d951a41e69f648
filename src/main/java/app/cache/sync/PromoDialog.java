/*
 * Builds a promotional Android dialog whose layout and views are found by resource name at
 * runtime, then wires its buttons to listeners that are supplied later. The constructor runs
 * initView, which takes one of two paths. If the first layout name resolves, it inflates that
 * layout, arranges its parts by a stored layout mode and by screen orientation, and makes the
 * window a transparent full-screen overlay. Otherwise it inflates a second layout as a centred
 * wrap-content dialog with hidden buttons and optional progress views. setPositiveListener,
 * setNegativeListener, setTitle and setProgress act only on the views that the chosen path
 * assigned.
 */
package app.cache.sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import java.text.DecimalFormat;

import app.common.util.system.support.FileUtils;
import app.common.util.system.support.Logger3;
import channel.guard.PermissionGuard;

/**
 * Which fields are set depends on the path initView took. The custom-layout path fills
 * contentLayout, imageView, messageText, percentText, closeButton and the two anchor layouts. The
 * fallback path fills titleText, progressText and progressIcon. Fields the chosen path does not
 * assign stay null.
 */
public class PromoDialog extends Dialog{        
	public TextView titleText;
	public TextView messageText;
	public TextView percentText;
	/**
	 * Both listeners start null. The click handlers installed in initView read these fields at
	 * click time, so a listener stored later takes effect without registering the click handler
	 * again.
	 */
	public View.OnClickListener positiveListener = null;
	public View.OnClickListener negativeListener = null;
	
	public View positiveButton; 
	public View negativeButton; 
	public TextView progressText; 
	public ImageView progressIcon; 
	/**
	 * Read from FileUtils with a default of 0. Only 0 and 1 change the arrangement; any other
	 * value leaves both layouts as they were inflated.
	 */
	public int layoutMode; 
	public LinearLayout secondaryLayout; 
	public LinearLayout primaryLayout; 
	public ImageView closeButton; 
	public ImageView imageView; 
	public LinearLayout contentLayout; 
	/**
	 * These resource ids serve twice: to look up the secondary and primary layouts, and as
	 * RelativeLayout.BELOW anchors when one layout is placed under the other.
	 */
	public int topAnchorId; 
	public int bottomAnchorId; 

    /**
     * The message must be non-null, because initView calls message.length() on both paths.
     */
    public PromoDialog(Context context,int percent,String message) {
        super(context);
		initView(context,percent,message);
    }
	
	
	@Override
	public void setTitle(CharSequence title) {
		// A null title throws here. An empty title is ignored, and on the custom-layout path
		// titleText is null, so the call does nothing there.
		if(title.length() > 0 && titleText != null){
			titleText.setText(title);
		}
	}
	/**
	 * A null listener hides the button with GONE, and a non-null one shows it. positiveButton must
	 * already have been found by initView, or this call throws.
	 */
	public void setPositiveListener(android.view.View.OnClickListener listener) {
		int visibility = View.GONE;
		if(listener != null){
			visibility = View.VISIBLE;
		}
		positiveButton.setVisibility(visibility);
		this.positiveListener = listener;
	}
	/**
	 * Works like setPositiveListener for the negative button: a null listener removes the button
	 * from the layout.
	 */
	public void setNegativeListener(android.view.View.OnClickListener listener) {
		int visibility = View.GONE;
		if(listener != null){
			visibility = View.VISIBLE;
		}
		negativeButton.setVisibility(visibility);
		this.negativeListener = listener;
	}
	 
	public void initView (final Context context,int percent,String message) {
		// getIdentifier returns 0 when no resource matches, and the test layoutId > 0 below uses
		// that to choose between the custom layout and the fallback layout.
		int layoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},136),Base64DecryptUtils.decrypt(new byte[] {},104), getContext().getPackageName());
		this.layoutMode = FileUtils.getInt(HexDecryptUtils.decrypt(new byte[] {},86),HexDecryptUtils.decrypt(new byte[] {},105),0);
		// Logs the layout mode and the percent that was passed in.
		String log = HexDecryptUtils.decrypt(new byte[] {},111)+ this.layoutMode + Base64DecryptUtils.decrypt(new byte[] {},240)+percent;
		Logger3.logError(HexDecryptUtils.decrypt(new byte[] {},188), log);
		if(layoutId > 0){
			// The layout is inflated with no parent, so its outer size comes from the parameters
			// given to setContentView further down.
			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(layoutId, null);
			int layoutId2 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},149),HexDecryptUtils.decrypt(new byte[] {},127), getContext().getPackageName());
			int layoutId3 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},34),HexDecryptUtils.decrypt(new byte[] {},227), getContext().getPackageName());
			 
			this.contentLayout = (LinearLayout)layout.findViewById(layoutId2);
			this.imageView = (ImageView)layout.findViewById(layoutId3);
			this.messageText = (TextView)layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},119),Base64DecryptUtils.decrypt(new byte[] {},179), getContext().getPackageName()));
			this.percentText = (TextView)layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},177),Base64DecryptUtils.decrypt(new byte[] {},190), getContext().getPackageName()));
			this.positiveButton = layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},72),HexDecryptUtils.decrypt(new byte[] {},168), getContext().getPackageName()));

			this.negativeButton = layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},185),HexDecryptUtils.decrypt(new byte[] {},51), getContext().getPackageName()));
			
			this.closeButton = (ImageView)layout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},150),Base64DecryptUtils.decrypt(new byte[] {},54), getContext().getPackageName()));
			this.topAnchorId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},48),HexDecryptUtils.decrypt(new byte[] {},121), getContext().getPackageName());
			this.bottomAnchorId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},201),Base64DecryptUtils.decrypt(new byte[] {},9), getContext().getPackageName());
			
			
			this.secondaryLayout = (LinearLayout)layout.findViewById(this.topAnchorId);
			this.primaryLayout = (LinearLayout)layout.findViewById(this.bottomAnchorId);
			
			// the layout mode decides which of the two layouts is placed below the other
			RelativeLayout.LayoutParams primaryLayoutParams = null;
			// In mode 0 the primary layout goes 10dp below the secondary one. In mode 1 the
			// secondary layout goes 10dp below the primary one, which swaps their vertical order.
			if(this.layoutMode == 0){
				primaryLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				primaryLayoutParams.addRule(RelativeLayout.BELOW,this.topAnchorId);
				primaryLayoutParams.topMargin = PermissionGuard.dpToPx(context, 10);
				this.primaryLayout.setLayoutParams(primaryLayoutParams);
			}else if(this.layoutMode == 1){
				primaryLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				primaryLayoutParams.addRule(RelativeLayout.BELOW,this.bottomAnchorId);
				primaryLayoutParams.topMargin = PermissionGuard.dpToPx(context, 10);
				this.secondaryLayout.setLayoutParams(primaryLayoutParams);
			}
			
			// percent is taken as hundredths, so 250 becomes 2.5 before it is formatted and the
			// suffix is added. Zero or negative values leave percentText unchanged.
			if(percent > 0){
				DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[] {},105));
				if(this.percentText != null){
					this.percentText.setText(df.format(percent/100.0)+Base64DecryptUtils.decrypt(new byte[] {},134));
				}
			}
			if(message.length() >0 && this.messageText != null){
				this.messageText.setText(message);
				//滚动公告
				this.messageText.setHorizontallyScrolling(true);
				this.messageText.setMarqueeRepeatLimit(-1);
				this.messageText.setClickable(true);
				this.messageText.setFocusableInTouchMode(true);
				this.messageText.requestFocus();
				
				this.messageText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the message asks for focus again, so the text view regains focus
						// if another view took it.
						PromoDialog.this.messageText.setClickable(true);
						PromoDialog.this.messageText.setFocusableInTouchMode(true);
						PromoDialog.this.messageText.requestFocus();
					}
				});
			}
			
			// closeButton is used without a null check, so the custom layout must contain a view
			// with that name.
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					PromoDialog.this.dismiss();
				}
			});
			
			// Both buttons get a forwarding handler that does nothing until a listener is stored,
			// so tapping a button before a listener is set has no effect.
			this.positiveButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(PromoDialog.this.positiveListener != null){
						PromoDialog.this.positiveListener.onClick(v);
					}
				}
			});
			
			this.negativeButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(PromoDialog.this.negativeListener != null){
						PromoDialog.this.negativeListener.onClick(v);
					}
				}
			});
			
			// The screen size is read from the default display before any content is set.
			// Whichever side is larger decides the landscape or portrait arrangement.
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
 
			int margin = PermissionGuard.dpToPx(getContext(), 60);
			// Base sizes: margin is 60dp and height is 350dp, each converted to pixels by
			// PermissionGuard.dpToPx.
			int height = PermissionGuard.dpToPx(getContext(), 350);
			String ddd = HexDecryptUtils.decrypt(new byte[] {},170)+height+HexDecryptUtils.decrypt(new byte[] {},69)+screenWidth + HexDecryptUtils.decrypt(new byte[] {},179) + screenHeight;
			Logger3.logError(Base64DecryptUtils.decrypt(new byte[] {},221), ddd);
			
			
			// On a landscape screen the height is capped at the screen height. At density 1 on a
			// 1280x720 screen, height stays 350, so the content area is 290 wide and 280 tall
			// (350-60 and 350-60-10).
			if(screenWidth > screenHeight){
				if(height > screenHeight){
					height = screenHeight;
				}
				// landscape: a square content area, shrunk by the margin
				RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(height - margin,height - margin - PermissionGuard.dpToPx(getContext(), 10));
				// A negative bottom margin of the same size as margin offsets the centred content
				// area from the exact centre.
				contentLayoutParams.bottomMargin = margin * -1;
				contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.contentLayout.setLayoutParams(contentLayoutParams);
				
				String ddd2 = HexDecryptUtils.decrypt(new byte[] {},74)+height;
				Logger3.logError(HexDecryptUtils.decrypt(new byte[] {},173), ddd2);
				String ddd3 = HexDecryptUtils.decrypt(new byte[] {},92)+margin;
				Logger3.logError(HexDecryptUtils.decrypt(new byte[] {},195), ddd3);
				int scaledMargin = PermissionGuard.dpToPx(getContext(), 70);
				// The image is (height - 140dp) wide and margin tall, which is 210x60 in the
				// example above. It sits above the content area, and its -34dp bottom margin pulls
				// it down over the content's top edge.
				RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(height - scaledMargin * 2,margin);
				textViewLayoutParams.bottomMargin = PermissionGuard.dpToPx(getContext(), -34);
				textViewLayoutParams.topMargin = PermissionGuard.dpToPx(getContext(), 10);
				textViewLayoutParams.addRule(RelativeLayout.ABOVE,layoutId2);
				textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.imageView.setLayoutParams(textViewLayoutParams);
				
				// The close button is a 40dp square placed to the right of the image, 10dp from it
				// and 18dp down.
				int defaulttiwh = PermissionGuard.dpToPx(getContext(), 40);
				RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(defaulttiwh,defaulttiwh);
				closeButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF,layoutId3);
				closeButtonLayoutParams.leftMargin = PermissionGuard.dpToPx(getContext(), 10);
				closeButtonLayoutParams.topMargin = PermissionGuard.dpToPx(getContext(), 18);
				this.closeButton.setLayoutParams(closeButtonLayoutParams);
			}else{
				// On a portrait or square screen the content area spans the full width minus 30dp
				// on each side, with a fixed height of 350dp, centred.
				int maxMargin = PermissionGuard.dpToPx(getContext(), 30);
				RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
				contentLayoutParams.rightMargin = maxMargin;
				contentLayoutParams.leftMargin = maxMargin;
				contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.contentLayout.setLayoutParams(contentLayoutParams);
				
				int scaledMargin = PermissionGuard.dpToPx(getContext(), 70);
				// Here the image spans the width minus 70dp on each side and is margin tall. It
				// overlaps the content's top edge by 22dp.
				RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,margin);
				textViewLayoutParams.rightMargin = scaledMargin;
				textViewLayoutParams.leftMargin = scaledMargin;
				textViewLayoutParams.bottomMargin = PermissionGuard.dpToPx(getContext(), -22);
				textViewLayoutParams.addRule(RelativeLayout.ABOVE,layoutId2);
				textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.imageView.setLayoutParams(textViewLayoutParams);
			}
			
			
			// Android accepts requestWindowFeature only before content is added, so this call must
			// stay ahead of setContentView.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			Window window = getWindow();
				if(window != null){
					// Dimming is turned off, the background is made transparent, the decor padding
					// is removed and the window fills the screen. Only the inflated layout shows,
					// and it is placed over the full display.
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					window.getDecorView().setPadding(0, 0, 0, 0);
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					window.setDimAmount(0);
				}
		}else{
			String packageName = context.getPackageName();
			Window dialogWindow = this.getWindow();
			// Fallback path: the window is centred and sized to wrap its content, not stretched to
			// the full screen.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    dialogWindow.setGravity(Gravity.CENTER);
		    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	        dialogWindow.setAttributes(lp);  
			
			int resId=context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},97),HexDecryptUtils.decrypt(new byte[] {},246), packageName);
			ViewGroup dialogView= (ViewGroup)LayoutInflater.from(context).inflate(resId,null);
			// This view id is resolved at compile time through R, unlike the ids looked up by
			// name. The text is set before setContentView, and findViewById is used only after it.
			TextView text = (TextView)dialogView.findViewById(R.id.txt_kfdh);
			text.setText(Base64DecryptUtils.decrypt(new byte[] {},105));
			setContentView(dialogView);
			
			
			int resId3=context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},216),HexDecryptUtils.decrypt(new byte[] {},137), packageName);
			getWindow().setBackgroundDrawableResource(resId3);
			
			// Uses the same hundredths scaling as the custom path, with its own format pattern and
			// suffix; 250 becomes 2.5.
			if(percent > 0){
				DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[] {},9));
				int resId2 = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},155),Base64DecryptUtils.decrypt(new byte[] {},25), packageName);
				
				TextView totalText = (TextView)findViewById(resId2);
				if(totalText != null){
					totalText.setText(df.format(percent/100.0)+Base64DecryptUtils.decrypt(new byte[] {},152));
				}
			}
			if(message.length() >0){
				int resid = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},6),Base64DecryptUtils.decrypt(new byte[] {},220), packageName);
				// This messageText is a local variable, so the messageText field stays null on the
				// fallback path.
				TextView messageText = (TextView)findViewById(resid);
				if(messageText != null){
					//滚动公告
					messageText.setHorizontallyScrolling(true);
					messageText.setMarqueeRepeatLimit(-1);
					messageText.setClickable(true);
			 	    messageText.setFocusableInTouchMode(true);
			 	    messageText.requestFocus();
			    	     
			 	    
			      	messageText.setText(message);
				}
			}
			
			// The progress views are kept in fields so setProgress can fill them later.
			progressText = (TextView)findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},191),HexDecryptUtils.decrypt(new byte[] {},201), packageName));
			progressIcon = (ImageView)findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},81),HexDecryptUtils.decrypt(new byte[] {},111), packageName));
			ImageButton close = (ImageButton)findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},169),Base64DecryptUtils.decrypt(new byte[] {},35), packageName));
			if(close != null){
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismiss();
					}
				});
			}
		
			this.positiveButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},74),HexDecryptUtils.decrypt(new byte[] {},244), packageName));
			if(positiveButton != null){
				positiveButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						if(positiveListener != null){
							positiveListener.onClick(view);
						}
					}
					
				});
			}
			positiveButton.setVisibility(View.GONE);
			
			this.negativeButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[] {},82),HexDecryptUtils.decrypt(new byte[] {},0), packageName));
			if(negativeButton != null){
				negativeButton.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View view) {
						if(negativeListener != null){
							negativeListener.onClick(view);
						}
					}
					
				});
			}
			negativeButton.setVisibility(View.GONE);
			
			// titleText is assigned only on this path, which is why setTitle has an effect only
			// for the fallback layout.
			titleText = (TextView)findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[] {},199),Base64DecryptUtils.decrypt(new byte[] {},214), packageName));
		}
	}


	public void setProgress(float progress) {
		// the custom layout has no progress views
		if(progress > 0 && this.progressText != null){
			String ddd = Base64DecryptUtils.decrypt(new byte[] {},65)+(int)(progress*100)+Base64DecryptUtils.decrypt(new byte[] {},127);			
			this.progressText.setText(ddd);
			this.progressText.setVisibility(View.VISIBLE);
			this.progressIcon.setVisibility(View.VISIBLE);
		}
	}
 
    
}

// Stand-in for the ad networks' full-screen ads (see README): one shared screen with the ad's
// name, a click area and a close button.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdScreen {

    /**
     * Shows the screen and runs onShown; the click area (tag "click") runs onClick, and closing
     * (tag "close") runs onClose.
     */
    public static void show(Context context, String name, Runnable onShown, Runnable onClick,
                            Runnable onClose) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout screen = new LinearLayout(context);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(name);
        screen.addView(title);
        Button click = new Button(context);
        click.setText("Open ad");
        click.setTag("click");
        click.setOnClickListener(v -> onClick.run());
        screen.addView(click);
        Button close = new Button(context);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(v -> dialog.dismiss());
        screen.addView(close);
        dialog.setContentView(screen);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        onShown.run();
    }
}

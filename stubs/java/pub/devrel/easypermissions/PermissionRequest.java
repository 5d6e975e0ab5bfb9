// Stand-in for EasyPermissions' PermissionRequest, written from the app's calls.
package pub.devrel.easypermissions;

import android.app.Activity;

/**
 * Which permissions an activity asks for, and the rationale dialog's texts.
 */
public final class PermissionRequest {
    final Activity host;
    final int requestCode;
    final String[] perms;
    final String rationale, positiveButtonText, negativeButtonText;

    private PermissionRequest(Builder b) {
        host = b.host;
        requestCode = b.requestCode;
        perms = b.perms.clone();
        rationale = b.rationale;
        positiveButtonText = b.positiveButtonText;
        negativeButtonText = b.negativeButtonText;
    }

    public static final class Builder {
        private final Activity host;
        private final int requestCode;
        private final String[] perms;
        private String rationale = "", positiveButtonText = "OK", negativeButtonText = "Cancel";

        public Builder(Activity host, int requestCode, String... perms) {
            this.host = host;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}

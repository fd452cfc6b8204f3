/* Stand-in under the obfuscated name of an image loader's failure reason: Universal Image
 * Loader's FailReason. */
package com.c;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class l extends FailReason {
    l(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}

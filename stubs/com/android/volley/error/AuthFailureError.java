/* Stand-in for VolleyPlus (not served by any registry): thrown by Request.getParams. */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}

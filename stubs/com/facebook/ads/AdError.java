// Stand-in for the Facebook Audience Network's AdError (com.facebook.ads.AdError): only a
// parameter type of the error callbacks, which the stand-ins never call.
package com.facebook.ads;

public class AdError {
}

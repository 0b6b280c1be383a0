/* Stand-in for the Jackson parser factory of Fast Android Networking, which the app hands to it. */
package com.jacksonandroidnetworking;

public class JacksonParserFactory {
}

package com.mivetix.iride.config;

/**
 * This enum serves as a way to select a variant for client configuration.
 */
public enum Environment {
    /**
     * Each entry holds the API root, the socket URL and the driver image root, in that order. The
     * API root must contain "API/" for getApiRootUrl to strip it.
     */
    DEV(
        "https://dev.ridehub.example/API/",
        "wss://dev.ridehub.example:9443/consumerService",
        "https://dev.ridehub.example/DriverImages"
    ),
    STAGING(
        "https://staging-api.ridehub.example/API/",
        "wss://staging-api.ridehub.example:9443/consumerServiceSecure",
        ""
    ),
    PHOTON(
        "https://photon.ridehub.example/API/",
        "wss://photon.ridehub.example:9443/consumerServiceSecure",
        "https://photon.ridehub.example/DriverImages"
    ),
    LOCAL(
        "http://local.ridehub.example/API/",
        "ws://local.ridehub.example:9000/consumerService",
        "http://local.ridehub.example/DriverImages"
    ),
    /**
     * Active by default through ServerUrls.activeEnvironment.
     */
    MY(
        "https://api.ridehub.example/API/",
        "wss://api.ridehub.example:9443/consumerServiceSecure",
        ""
    );

    /**
     * This is the root API URL.
     */
    String apiUrl;

    /**
     * This is the web socket url.
     */
    String socketUrl;

    /**
     * The driver image api root URL used for getting driver images.
     */
    String driverImageUrl;

    /**
     * Custom constructor used to build enum instances.
     *
     * @param apiUrl        is the root value for the API url.
     * @param socketUrl     is the socket url value.
     * @param driverImageUrl is the driver image url root.
     */
    Environment(String apiUrl, String socketUrl, String driverImageUrl) {
        this.apiUrl = apiUrl;
        this.socketUrl = socketUrl;
        this.driverImageUrl = driverImageUrl;
    }
}

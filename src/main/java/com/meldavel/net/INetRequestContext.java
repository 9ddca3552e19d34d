package com.meldavel.net;

import java.util.Map;

/**
 * Process-wide request settings: base URL, language and the headers added to every request.
 */
public interface INetRequestContext {

    interface INetRequestContextListener {
        void onLanguageChange(String lang);

        void onAppendedHeaderChange(Map header);
    }

    void setBaseUrl(String url);

    String getBaseUrl();

    void setLanguage(String lang);

    String getLanguage();

    void setAppendedHeader(Map header);

    Map getAppendedHeaders();

    void clearAppendedHeader();

    void setContextListener(INetRequestContextListener listener);
}

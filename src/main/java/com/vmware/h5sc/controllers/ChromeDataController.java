package com.vmware.h5sc.controllers;

import com.vmware.h5sc.config.AppData;
import com.vmware.h5sc.config.TabProvider;
import com.vmware.vise.util.i18n.LocalizationMessageSource;
import com.vmware.vise.util.i18n.ResourceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>Controller in charge of providing the data required by the Chrome UI, such as the TabSpecs, the apps
 * with configuration errors and the localized messages.
 */
@Controller
public class ChromeDataController {

    private static final Log _logger = LogFactory.getLog(ChromeDataController.class);
    private final TabProvider _tabProvider;
    private final LocalizationMessageSource _messageSource;

    @Autowired
    public ChromeDataController(final TabProvider tabProvider) {
        _tabProvider = tabProvider;
        // Built once and reused by every request; each request picks its own locale from the
        // "messages" bundle.
        _messageSource = new LocalizationMessageSource(null /*parent*/, "messages");
    }

    /**
     * <p>Entry point to Chrome data service.</p>
     *
     * <p>Uri of the controller: /data</p>
     *
     * <p>Supported HTTP verb: GET</p>
     *
     * @param request
     *          HTTP request
     *
     * @return {@link ChromeData} encapsulates the response data that needs to be transported back
     */
    @RequestMapping(value = "/data", method = RequestMethod.GET)
    public @ResponseBody ChromeData getChromeData(final HttpServletRequest request) {

        // This locale picks which translation of the messages goes into the response.
        Locale locale = ResourceUtil.getLocale(request); //retrieve locale from request

        ChromeData chromeData = new ChromeData();

        // Both lists are read from this single AppData object, so apps and appsWithError come from
        // the same snapshot.
        AppData appData = _tabProvider.getAppData();
        chromeData.apps = appData .getApps();
        chromeData.appsWithError = appData.getAppsWithError();

        // convert Properties to Map<String, String>
        chromeData.messages = new HashMap<String, String>((Map) _messageSource.getProperties(locale));

        return chromeData;
    }
}

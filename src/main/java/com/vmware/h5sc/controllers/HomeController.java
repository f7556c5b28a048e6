package com.vmware.h5sc.controllers;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Handles requests for the application home page.</p>
 */
@Controller
public class HomeController {

    /**
     * <p>Respond to HTTP Get requests for the home page</p>
     *
     * <p>Uri of the controller: /</p>
     *
     * <p>Supported HTTP verb: GET</p>
     *
     * @param request
     *          HTTP request
     *
     * @return {@link ModelAndView}
     */
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public ModelAndView anyRequest(final HttpServletRequest request) {

        // Only the logical view name is set, with an empty model; the configured view resolver
        // turns "home" into the page.
        return new ModelAndView("home");
    }
}

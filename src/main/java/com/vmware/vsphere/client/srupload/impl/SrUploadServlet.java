package com.vmware.vsphere.client.srupload.impl;

import com.vmware.ph.support.client.api.SrUploader;
import com.vmware.ph.support.client.api.impl.SrUploaderFactory;
import com.vmware.ph.upload.service.UploadServiceBuilder;
import com.vmware.vise.core.model.monitor.ClientTaskInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class extends HttpServlet
 * It is annotated with @MultipartConfig to support file uploads
 * The servlet receives data via HTTP post, creates a stream and starts the upload to the Support Center server
 */
@MultipartConfig
public class SrUploadServlet extends HttpServlet {
   private static final long serialVersionUID = 7383424257526137871L;

   private static String SR_ID = "srId";
   private static String TARGET_FILENAME = "fileName";
   private static String FILE_PART_NAME = "userFileInput";

   private WebApplicationContext webApplicationContext;

   /**
    * Get the application context and save it in a field
    */
   @Override
   public void init() throws ServletException {
      webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(this.getServletContext());
   }

   /**
    * Construct a file stream from the form data and pass it to the SrUploader
    */
   @Override
   public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
      // Each value is the whole text of the named part. It is null when the part is absent and ""
      // when the part is empty, and is passed on unchecked.
      String srId = readParameterFromBody(req, SR_ID);
      String fileName = readParameterFromBody(req, TARGET_FILENAME);
      // The bean must be registered under exactly this name in the web application context.
      SrUploadTaskManager taskManager = (SrUploadTaskManager) webApplicationContext.getBean("srUploadTaskManager");
      SrUploader srUploader = SrUploaderFactory.getSrUploader(null, UploadServiceBuilder.Environment.PRODUCTION, null);
      Future<?> attachmentEntryFuture = null;

      // The task is registered before the upload starts, so a failure to start the upload is still
      // recorded on it.
      ClientTaskInfo taskInfo = taskManager.createClientTask(req.getSession(), fileName);

      try {
         attachmentEntryFuture = srUploader.attachStreamToSr(fileName, getFileInputStream(req), srId);
      } catch (Exception e) {
         taskManager.failClientTask(taskInfo, e);
         // Returning here keeps the null future from being awaited below.
         return;
      }

      try {
         // Blocks the request thread until the upload finishes. The task is marked success or
         // error only once the outcome is known.
         attachmentEntryFuture.get();
         taskManager.completeClientTask(taskInfo);
      } catch (InterruptedException | ExecutionException e) {
         taskManager.failClientTask(taskInfo, e);
      }
   }

   /**
    * Extract the file stream from the form data as a part
    */
   private InputStream getFileInputStream(HttpServletRequest req) throws IOException, ServletException {
      Part userFilePart = req.getPart(FILE_PART_NAME);

      if (userFilePart == null) {
         return null;
      } else {
         return userFilePart.getInputStream();
      }
   }

   /**
    * Extract a string parameter from the form data part
    */
   private String readParameterFromBody(HttpServletRequest req, String pName) throws IOException, ServletException {
      Part part = req.getPart(pName);

      if (part == null) {
         return null;
      } else {
         try (InputStream paramContent = part.getInputStream();
              // "\\A" matches only at the start of input, so the whole stream comes back as one token.
              Scanner scanner = new Scanner(paramContent).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
         }
      }
   }
}

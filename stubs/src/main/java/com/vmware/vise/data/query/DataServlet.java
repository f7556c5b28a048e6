// Stand-in for the web client framework's data service endpoint, so that property queries and
// mutations can be run with curl:
//   GET  <mount>/properties/<Type>:<id>[:<server GUID>]?properties=a,b[&parameter=<text or JSON>]
//   POST <mount>/mutation/<operation>?specType=<spec class>[&target=<Type>:<id>]  (body: the spec as JSON)
// The answer is JSON. Calls run in the caller's HTTP session.
package com.vmware.vise.data.query;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.util.session.SessionUtil;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataServlet extends HttpServlet {
   private static final long serialVersionUID = 1L;
   /** Writes the answers; an error, alone or inside a value (such as a validation result's), as its text. */
   private static final ObjectMapper OUT = Inventory.JSON.copy()
         .registerModule(new SimpleModule().addSerializer(Throwable.class, ToStringSerializer.instance));

   private final transient DataServiceExtensionRegistry registry;

   public DataServlet(DataServiceExtensionRegistry registry) {
      this.registry = registry;
   }

   @Override
   protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      String[] path = path(req);
      if (path.length != 2 || !path[0].equals("properties") || req.getParameter("properties") == null) {
         resp.sendError(HttpServletResponse.SC_NOT_FOUND, "GET properties/<Type>:<id>?properties=a,b");
         return;
      }
      ObjectNode out = Inventory.JSON.createObjectNode();
      serve(req, resp, () -> {
         for (String name : req.getParameter("properties").split(",")) {
            out.set(name, json(registry.getProperty(ref(path[1]), name, parameter(req.getParameter("parameter")))));
         }
         return out;
      });
   }

   @Override
   protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      String[] path = path(req);
      if (path.length != 2 || !path[0].equals("mutation") || req.getParameter("specType") == null) {
         resp.sendError(HttpServletResponse.SC_NOT_FOUND, "POST mutation/<operation>?specType=<class>[&target=<Type>:<id>]");
         return;
      }
      JsonNode spec = Inventory.JSON.readTree(req.getInputStream());
      String target = req.getParameter("target");
      serve(req, resp, () -> json(registry.applyMutation(path[1], target == null ? null : ref(target),
            req.getParameter("specType"), spec == null || spec.isMissingNode() ? null : spec)));
   }

   private interface Call {
      JsonNode run() throws Exception;
   }

   private static void serve(HttpServletRequest req, HttpServletResponse resp, Call call) throws IOException {
      req.getSession(true);
      SessionUtil.setHttpRequest(req);
      JsonNode out;
      try {
         out = call.run();
      } catch (Exception e) {
         resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
         out = Inventory.JSON.createObjectNode().put("error", String.valueOf(e));
      } finally {
         SessionUtil.setHttpRequest(null);
      }
      resp.setContentType("application/json");
      resp.setCharacterEncoding("UTF-8");
      Inventory.JSON.writerWithDefaultPrettyPrinter().writeValue(resp.getWriter(), out);
   }

   private static String[] path(HttpServletRequest req) {
      String info = req.getPathInfo();
      return info == null ? new String[0] : info.replaceFirst("^/", "").split("/", 2);
   }

   /** The object Type:value[:serverGuid]; without a GUID, an object of the inventory's server. */
   private static ManagedObjectReference ref(String id) {
      String[] p = id.split(":", 3);
      return new ManagedObjectReference(p[0], p[1], p.length > 2 ? p[2] : System.getProperty(Inventory.SETTING) == null
            ? null : Inventory.get().guid());
   }

   /** A JSON parameter as a tree, any other text as itself. */
   private static Object parameter(String text) {
      if (text == null) {
         return null;
      }
      try {
         return Inventory.JSON.readTree(text);
      } catch (IOException e) {
         return text;
      }
   }

   /** The value as JSON; an operation result's error as its text. */
   private static JsonNode json(Object value) {
      if (value instanceof OperationResult) {
         OperationResult r = (OperationResult) value;
         ObjectNode n = Inventory.JSON.createObjectNode();
         n.set("entity", json(r.entity));
         n.set("result", json(r.result));
         n.set("task", json(r.task));
         n.set("error", r.error == null ? null : n.textNode(String.valueOf(r.error)));
         return n;
      }
      return OUT.valueToTree(value);
   }
}

// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client.impl;

import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.SamlToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The tokens of the stand-in STS. Text form:
 * {@code <Assertion Subject="name@domain" Confirmation="BEARER" NotOnOrAfter="<epoch ms>"><Group>name@domain</Group></Assertion>}.
 * The stand-in signs nothing and checks no signature.
 */
public final class SamlTokenImpl implements SamlToken {
   private final PrincipalId subject;
   private final List<PrincipalId> groups;
   private final Date expires;
   private final ConfirmationType confirmation;
   private final boolean renewable;

   public SamlTokenImpl(PrincipalId subject, List<PrincipalId> groups, Date expires, ConfirmationType confirmation) {
      this(subject, groups, expires, confirmation, false);
   }

   public SamlTokenImpl(PrincipalId subject, List<PrincipalId> groups, Date expires, ConfirmationType confirmation,
         boolean renewable) {
      this.renewable = renewable;
      this.subject = subject;
      this.groups = Collections.unmodifiableList(new ArrayList<>(groups));
      this.expires = expires;
      this.confirmation = confirmation;
   }

   /** Reads a token from its text form. */
   public static SamlToken parse(String xml) {
      try {
         DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
         f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         Element a = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
         List<PrincipalId> groups = new ArrayList<>();
         NodeList g = a.getElementsByTagName("Group");
         for (int i = 0; i < g.getLength(); i++) {
            groups.add(principal(g.item(i).getTextContent()));
         }
         // Only this stub's own text form is read. A SAML 2.0 assertion keeps NotOnOrAfter on its
         // Conditions element, not on the root, so for such XML getAttribute gives an empty
         // string, Long.parseLong fails, and the call throws IllegalArgumentException.
         return new SamlTokenImpl(principal(a.getAttribute("Subject")), groups,
               new Date(Long.parseLong(a.getAttribute("NotOnOrAfter"))),
               ConfirmationType.valueOf(a.getAttribute("Confirmation")), Boolean.parseBoolean(a.getAttribute("Renewable")));
      } catch (Exception e) {
         throw new IllegalArgumentException("Not a token: " + e.getMessage(), e);
      }
   }

   /** The principal of a name "name@domain" (no domain without an @). */
   public static PrincipalId principal(String upn) {
      int at = upn.lastIndexOf('@');
      return at < 0 ? new PrincipalId(upn, null) : new PrincipalId(upn.substring(0, at), upn.substring(at + 1));
   }

   @Override
   public PrincipalId getSubject() {
      return subject;
   }

   @Override
   public List<PrincipalId> getGroupList() {
      return groups;
   }

   @Override
   public Date getExpirationTime() {
      return expires;
   }

   @Override
   public ConfirmationType getConfirmationType() {
      return confirmation;
   }

   @Override
   public boolean isRenewable() {
      return renewable;
   }

   @Override
   public String toXml() {
      StringBuilder b = new StringBuilder("<Assertion Subject=\"").append(esc(subject)).append("\" Confirmation=\"")
            .append(confirmation).append("\" NotOnOrAfter=\"").append(expires.getTime()).append(renewable ? "\" Renewable=\"true\">" : "\">");
      for (PrincipalId g : groups) {
         b.append("<Group>").append(esc(g)).append("</Group>");
      }
      return b.append("</Assertion>").toString();
   }

   private static String esc(PrincipalId p) {
      return p.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
   }

   @Override
   public String toString() {
      return toXml();
   }
}

/*
 * Holds one session with the vSphere tagging service. The constructor logs in with the
 * vpxd-extension solution's SAML token and private key, then replaces the stub configuration with
 * one carrying the session id, which every later call uses. Categories and tags are created, or
 * looked up by name when they already exist; tags are attached to or detached from managed object
 * references; and tagged objects are listed back as references. References are sent as DynamicIDs
 * whose id is "value:serverGuid", and listTaggedObjects strips that suffix again. close sets the
 * connection to null, so the other methods need an instance that has not been closed.
 */
package com.vmware.appliance.infraprofile.plugins.tagging;

import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.cis.tagging.Category;
import com.vmware.cis.tagging.CategoryModel;
import com.vmware.cis.tagging.CategoryTypes;
import com.vmware.cis.tagging.Tag;
import com.vmware.cis.tagging.TagAssociation;
import com.vmware.cis.tagging.TagTypes;
import com.vmware.cis.tagging.sessions.SessionManager;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.protocol.ProtocolConnection;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.errors.AlreadyExists;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.SamlToken;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaggingOperations {

	private static final Log LOG = LogFactory.getLog(TaggingOperations.class);
	/**
	 * Set by login in the constructor and cleared by close; null means there is no live session.
	 */
	private char[] vapiSessionId;
	/**
	 * After the constructor finishes, this holds the session security context, not the SAML one.
	 */
	private StubConfiguration stubConfiguration = null;
	private ProtocolConnection connection = null;

	public TaggingOperations() throws Exception {
		ServiceRegistration.Endpoint taggingEP = ServiceUtil.getTaggingEndpoint();
		SamlToken token = ServiceUtil.getSamlTokenForSolution("vpxd-extension");
		PrivateKey pk = ServiceUtil.getPrivateKey("vpxd-extension");
		KeyStore vecsRootKeyStore = ServiceUtil.loadKeyStore("vpxd-extension");

		ProtocolFactory protocolfactory = new ProtocolFactory();
		// Connects to the URL of the tagging endpoint, using the protocol name taken from
		// ProtocolFactory and the keystore loaded for vpxd-extension.
		this.connection = protocolfactory.getConnection(ProtocolFactory.Protocol.http.toString(), taggingEP.getUrl().toString(),
				vecsRootKeyStore);

		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		this.stubConfiguration = new StubConfiguration();
		// This first configuration carries the SAML token and private key and is used only to call
		// login.
		this.stubConfiguration.setSecurityContext(SecurityContextFactory.createSamlSecurityContext(token, pk));
		SessionManager sessionManager = vapiStubFactory.createStub(SessionManager.class, stubConfiguration);
		try {
			this.vapiSessionId = sessionManager.login();
			// A new StubConfiguration replaces the SAML one, so every stub created later
			// authenticates with the session id.
			this.stubConfiguration = new StubConfiguration();
			this.stubConfiguration.setSecurityContext(SecurityContextFactory.createSessionSecurityContext(vapiSessionId));
		} catch (Exception e) {
			LOG.error(String.format("Unable to connect to tagging service  %s", e.toString()));
			this.connection.disconnect();
			throw e;
		}
		LOG.info("Successfully logged into the tagging service");
	}

	public void close() {

		// With no session or no connection there is nothing to log out of; both fields are set to
		// null, so a second call to close also ends here.
		if (Objects.isNull(vapiSessionId) || Objects.isNull(connection)) {
			this.vapiSessionId = null;
			this.connection = null;
			return;
		}

		// Logout uses a new stub built from the session id, and a logout failure is only logged.
		try {
			StubConfiguration stubConfiguration = new StubConfiguration();
			StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
			stubConfiguration.setSecurityContext(SecurityContextFactory.createSessionSecurityContext(vapiSessionId));
			SessionManager sessionManager = vapiStubFactory.createStub(SessionManager.class, stubConfiguration);
			sessionManager.logout();
			LOG.info("Closing connection to tagging service");
		} catch (Exception e) {
			LOG.error("Connection close to tag service failed" + e.getMessage());
		} finally {
			// The finally block disconnects and clears both fields even when logout fails.
			this.connection.disconnect();
			this.vapiSessionId = null;
			this.connection = null;
		}
	}

	/**
	 * Creates a category with SINGLE cardinality that can be associated with VirtualMachine,
	 * ClusterComputeResource, ResourcePool and Folder objects. If the name already exists, the
	 * existing id is looked up by name; any other failure is logged and null is returned.
	 */
	public String createTagCategory(String name, String description) {
		CategoryTypes.CreateSpec createSpec = new CategoryTypes.CreateSpec();
		String categoryId = null;
		createSpec.setName(name);
		createSpec.setDescription(description);
		createSpec.setCardinality(CategoryModel.Cardinality.SINGLE);
		Set<String> associateTypes = new HashSet<>();
		associateTypes.add("VirtualMachine");
		associateTypes.add("ClusterComputeResource");
		associateTypes.add("ResourcePool");
		associateTypes.add("Folder");
		createSpec.setAssociableTypes(associateTypes);

		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		Category categoryService = vapiStubFactory.createStub(Category.class, stubConfiguration);
		try {
			categoryId = categoryService.create(createSpec);
		} catch (AlreadyExists e) {
			LOG.info("Category already exists");
			// getCategoryId can itself return null if no category name matches or the lookup
			// fails.
			categoryId = getCategoryId(name);
		} catch (Exception e) {
			LOG.error("Unable to create a tag category" + e.getMessage());
		}
		return categoryId;
	}

	/**
	 * Creates a tag in the given category; if it already exists, the id is looked up by name and
	 * category, and any other failure is logged and null is returned.
	 */
	public String createTag(String name, String description, String categoryId) {
		TagTypes.CreateSpec createSpec = new TagTypes.CreateSpec();
		String tagId = null;
		createSpec.setName(name);
		createSpec.setDescription(description);
		createSpec.setCategoryId(categoryId);
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		Tag tagService = vapiStubFactory.createStub(Tag.class, stubConfiguration);
		try {
			tagId = tagService.create(createSpec);
		} catch (AlreadyExists e) {
			LOG.info("Tag already exists");
			tagId = getTagId(name, categoryId);
		} catch (Exception e) {
			LOG.error("Unable to create a tag" + e.getMessage());
		}
		return tagId;
	}

	/**
	 * Each reference becomes a DynamicID of its type and "value:serverGuid", e.g. type
	 * VirtualMachine, value vm-42 and guid G give the id "vm-42:G". The first failure is logged
	 * and rethrown, so objects before it stay attached and later ones are not tried.
	 */
	public void attachTag2Objects(List<ManagedObjectReference> objects, String tagId) throws Exception {
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		TagAssociation tagAssociationService = vapiStubFactory.createStub(TagAssociation.class, stubConfiguration);
		try {
			for (ManagedObjectReference object : objects) {
				DynamicID vmDynamicId = new DynamicID(object.getType(), object.getValue() + ":" + object.getServerGuid());
				tagAssociationService.attach(tagId, vmDynamicId);
			}
		} catch (Exception e) {
			LOG.error("Unable to attach tag" + e.getMessage());
			throw e;
		}
	}

	/**
	 * Mirrors attachTag2Objects with detach: it builds the same DynamicID form and stops at the
	 * first failure, which is rethrown.
	 */
	public void detachTag2Objects(List<ManagedObjectReference> objects, String tagId) throws Exception {
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		TagAssociation tagAssociationService = vapiStubFactory.createStub(TagAssociation.class, stubConfiguration);
		try {
			for (ManagedObjectReference object : objects) {
				DynamicID vmDynamicId = new DynamicID(object.getType(), object.getValue() + ":" + object.getServerGuid());
				tagAssociationService.detach(tagId, vmDynamicId);
			}
		} catch (Exception e) {
			LOG.error("Unable to detach tag" + e.getMessage());
			throw e;
		}
	}

	/**
	 * Scans every category id and fetches each one to compare names. If several match, the last
	 * one wins; on any error the problem is logged and null is returned.
	 */
	public String getCategoryId(String categoryName) {
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		String retCatId = null;
		try {
			Category categoryService = vapiStubFactory.createStub(Category.class, stubConfiguration);
			List<String> catIds = categoryService.list();
			if (catIds.size() > 0) {
				for (String cat : catIds) {
					// A match fetches the category a second time to read its id.
					if (categoryName.equals(categoryService.get(cat).getName())) {
						retCatId = categoryService.get(cat).getId();
					}
				}
			}
		} catch (Exception e) {
			LOG.error(String.format("Unable to find the categoryName %s", categoryName));
			LOG.error(e.getMessage());
		}
		return retCatId;
	}

	/**
	 * Scans every tag and matches on both the name and the category id, so tags with the same name
	 * in other categories are ignored. The last match wins, and errors are logged with null
	 * returned.
	 */
	public String getTagId(String tagName, String categoryId) {
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		String retTagId = null;
		try {
			Tag tagService = vapiStubFactory.createStub(Tag.class, stubConfiguration);
			List<String> tagIds = tagService.list();
			if (tagIds.size() > 0) {
				for (String tag : tagIds) {
					if (tagName.equals(tagService.get(tag).getName()) && categoryId.equals(tagService.get(tag).getCategoryId())) {
						retTagId = tagService.get(tag).getId();
					}
				}
			}
		} catch (Exception e) {
			LOG.error(String.format("Unable to find the tagName %s", tagName));
			LOG.error(e.getMessage());
		}
		return retTagId;

	}

	/**
	 * Unlike the lookup methods, errors from the service propagate to the caller here; an empty
	 * result gives an empty list, not null.
	 */
	public List<ManagedObjectReference> listTaggedObjects(String tagId) throws Exception {
		StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());
		List<ManagedObjectReference> managedObjectReferences = new ArrayList<>();
		TagAssociation tagAssociationService = vapiStubFactory.createStub(TagAssociation.class, stubConfiguration);

		LOG.info(String.format("Getting the associated objects for tag %s", tagId));

		List<DynamicID> dynamicIds = tagAssociationService.listAttachedObjects(tagId);
		if (dynamicIds.isEmpty()) {
			LOG.info("Unable to find any objects for the tag");
			return managedObjectReferences;
		}

		for(DynamicID dynamicId: dynamicIds) {
			String managedObjectReference = dynamicId.getId();
			LOG.info(String.format("Found object %s", managedObjectReference));
			// Attached ids have the form "<value>:<serverGuid>"; keep only the value
			if(managedObjectReference.contains(":")) {
		        // Keeps the text before the first colon, e.g. "vm-42:G" gives "vm-42", so the
		        // returned references carry only the type and value, not the server guid.
		        managedObjectReference = managedObjectReference.split(":")[0];
		      }
			managedObjectReferences.add(new ManagedObjectReference(dynamicId.getType(), managedObjectReference));
		}

		return managedObjectReferences;
	}
}

/*
 * Exposes one JAX-RS endpoint per SAE feature and returns plain text that the example integration
 * test compares exactly. Every method reaches the one shared SAEContext through getContext().
 * login builds a domain token and hands it to the subject, and only after that succeeds does it
 * store the optional organization id. The Requires* annotations on the other endpoints are checked
 * by interceptors before a method body runs. Attribute and session endpoints read values that
 * earlier requests carrying the same session cookie stored.
 */
package cn.com.quameren.sae.example;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.SaeUtils;
import cn.com.quameren.sae.annotation.Logical;
import cn.com.quameren.sae.annotation.RequiresAuthentication;
import cn.com.quameren.sae.annotation.RequiresGuest;
import cn.com.quameren.sae.annotation.RequiresPermissions;
import cn.com.quameren.sae.annotation.RequiresRoles;
import cn.com.quameren.sae.annotation.RequiresUser;
import cn.com.quameren.sae.context.SAEContext;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.subject.Subject;
import cn.com.quameren.sae.token.UsernamePasswordDomainToken;

import java.util.TreeSet;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.DefaultSessionKey;

/**
 * 示例资源：每个方法使用SAE的一项功能，结果以纯文本返回
 */
@Path("/")
@Produces(MediaType.TEXT_PLAIN + ";charset=utf-8")
public class ExampleResource {

	private SAEContext getContext() {
		return SaeUtils.getContext();
	}

	@POST
	@Path("login")
	public String login(@FormParam("userName") String userName, @FormParam("password") String password,
			@FormParam("securityDomain") Integer securityDomain, @FormParam("twoStepCode") String twoStepCode,
			@FormParam("organizationId") Integer organizationId) throws NotAuthorizedException {
		// Missing form fields arrive as null, and the boxed Integer parameters keep an absent
		// securityDomain or organizationId as null.
		UsernamePasswordDomainToken token = new UsernamePasswordDomainToken(userName, password, securityDomain);
		token.setTwoStepCode(twoStepCode);
		token.setOrganizationId(organizationId);
		// Throws when authentication fails, so nothing below runs and a failed login stores no
		// organization id.
		getContext().getSubject().login(token);
		// When no organization id is sent nothing is stored, and the tests then see
		// organizationId=0 from /me.
		if (organizationId != null) {
			getContext().setAttribute("organization_id", organizationId);
		}
		return userName;
	}

	@POST
	@Path("logout")
	@RequiresUser
	public String logout() {
		getContext().getSubject().logout();
		return "logout";
	}

	@GET
	@Path("me")
	@RequiresAuthentication
	public String me() {
		Subject subject = getContext().getSubject();
		// Roles and permissions are copied into TreeSets so they print sorted, for example
		// [report:read, report:write], which the tests match exactly.
		return "userName=" + subject.getUserInfo().getUserName() + "\nsecurityDomain=" + getContext().getSecurityDomain()
				+ "\nroles=" + new TreeSet<String>(subject.getRoles()) + "\npermissions="
				+ new TreeSet<String>(subject.getPermissions()) + "\norganizationId=" + getContext().getOrganizationId();
	}

	@GET
	@Path("guest")
	@RequiresGuest
	public String guest() {
		return "guest";
	}

	@GET
	@Path("admin")
	@RequiresRoles("admin")
	public String admin() {
		return "admin";
	}

	@GET
	@Path("reports")
	@RequiresPermissions(value = { "report:read", "report:write" }, logical = Logical.OR)
	public String reports() {
		return "reports";
	}

	/**
	 * Has no annotation, so guests may call it. The tests get 0 for a plain guest request, 5 when
	 * a securityDomain header of 5 is sent, and the logged-in user's domain otherwise.
	 */
	@GET
	@Path("domain")
	public String domain() {
		return String.valueOf(getContext().getSecurityDomain());
	}

	/**
	 * Same body as domain(), yet the tests get 10 here for a guest, so the request path, not this
	 * code, makes the difference.
	 */
	@GET
	@Path("super/domain")
	public String superDomain() {
		return String.valueOf(getContext().getSecurityDomain());
	}

	@PUT
	@Path("attributes/{key}")
	public String setAttribute(@PathParam("key") String key, String value) {
		// The raw request body becomes the value; the tests show it lasts for the session cookie,
		// while a client without that cookie reads null.
		getContext().setAttribute(key, value);
		return value;
	}

	@GET
	@Path("attributes/{key}")
	public String getAttribute(@PathParam("key") String key) {
		// String.valueOf turns a missing attribute into the text null.
		return String.valueOf(getContext().getAttribute(key));
	}

	@GET
	@Path("sessions")
	@RequiresRoles("admin")
	public String sessions() {
		StringBuilder sb = new StringBuilder();
		// Each line holds a session id, a space and the user name; a session that holds no user
		// info prints null as its name.
		for (Session session : getContext().getActiveSessions()) {
			ShiroPrincipal.UserInfo userInfo = getContext().getUserInfoFromSession(session);
			sb.append(session.getId()).append(' ').append(userInfo == null ? null : userInfo.getUserName()).append('\n');
		}
		return sb.toString();
	}

	@GET
	@Path("sessions/{id}")
	public String session(@PathParam("id") String id) {
		// No annotation guards this lookup, so any client may ask about a session by its id; a
		// session that holds no user info gives the text null.
		ShiroPrincipal.UserInfo userInfo = getContext().getSubject().getUserInfo(new DefaultSessionKey(id));
		return String.valueOf(userInfo == null ? null : userInfo.getUserName());
	}
}

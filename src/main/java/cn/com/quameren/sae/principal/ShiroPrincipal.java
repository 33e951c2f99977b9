/*
 * Holds what a logged-in user is known by: role and permission names, a security domain, and a
 * UserInfo with contact fields. It is Serializable, and ShiroSubject reads it back from a
 * session's stored principals. ShiroRealm turns its roles and permissions into authorization info,
 * and ShiroSubject returns its parts to callers.
 */
package cn.com.quameren.sae.principal;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ShiroPrincipal implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both sets are copies of the constructor's collections. Duplicates collapse, and later
     * changes to the caller's collections do not reach them.
     */
    private Set<String> roles = new HashSet<String>();
    private Set<String> permissions = new HashSet<String>();
    private Integer securityDomain;
    private UserInfo userInfo;

    /**
     * A null role or permission collection leaves the matching set empty. securityDomain and
     * userInfo are stored as given, null included.
     */
    public ShiroPrincipal(Collection<String> rolesName, Collection<String> permsName, Integer securityDomain, UserInfo userInfo){
        if(rolesName != null){
            roles.addAll(rolesName);
        }
        if(permsName != null){
            permissions.addAll(permsName);
        }
        this.securityDomain = securityDomain;
        this.userInfo = userInfo;
    }

    /**
     * Returns the live set, so a caller that modifies it changes this principal's permissions.
     */
    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getRoles() {
        return roles;
    }

    public Integer getSecurityDomain(){
        return this.securityDomain;
    }

    public UserInfo getUserInfo(){
        return this.userInfo;
    }

    /**
     * Only passportId can change after construction; the four-argument constructor leaves it null.
     */
    public static class UserInfo implements Serializable {
        private Integer userId;
        private String userName;
        private String email;
        private String mobile;
        private Integer passportId;

        public UserInfo(Integer userId, String userName, String email, String mobile){
            this.userId = userId;
            this.userName = userName;
            this.email = email;
            this.mobile = mobile;
        }

        public UserInfo(Integer userId, String userName, String email, String mobile, Integer passportId){
            this.userId = userId;
            this.userName = userName;
            this.email = email;
            this.mobile = mobile;
            this.passportId = passportId;
        }

        public Integer getUserId(){
            return this.userId;
        }
        public String getUserName(){
            return this.userName;
        }
        public String getEmail(){
            return this.email;
        }
        public String getMobile(){
            return this.mobile;
        }
        public void setPassportId(Integer passportId) {
            this.passportId = passportId;
        }

        public Integer getPassportId() {
            return passportId;
        }
    }
}

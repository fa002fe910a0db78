/*
 * Bindable login form holding a username and password, firing a property change on each set and
 * copying both into a UserTO.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

public class LoginModel extends AbstractModel{

    private static final long serialVersionUID = 8606779052791392598L;
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * ERROR_PREFIX is joined to a property name by formatPropertyName, and USERNAME_PROP and
     * PWD_PROP are the names meant for it.
     */
    public static final String ERROR_PREFIX = "Login";
    public static final String USERNAME_PROP ="Username";
    public static final String PWD_PROP ="Pwd";
    
    private String username;
    private String password;

    public String getUsername(){
        return username;
    }
    
    public void setUsername(String userName){
        String oldText = getUsername();
        this.username = userName;
        firePropertyChange(USERNAME, oldText, userName);
    }

    public String getPassword(){
        return password;
    }

    public void setPassword(String password){
        String oldText = getPassword();
        this.password = password;
        firePropertyChange(PASSWORD, oldText, password);
    }
    
    /**
     * Resets to empty strings rather than null.
     */
    public void reset (){
        setUsername("");
        setPassword("");
    }
    
    /**
     * For example, formatPropertyName(USERNAME_PROP) gives "Login.Username".
     */
    public static String formatPropertyName (String property){
        return new StringBuffer().append(ERROR_PREFIX).append(".").append(property).toString();
    }
    
    /**
     * Fills a fresh UserTO obtained from ModelTOFactory.
     */
    public UserTO getPopulatedUserTO (){
        return getPopulatedUserTO(ModelTOFactory.getInstance().createUserTO());
    }
    
    public UserTO getPopulatedUserTO (UserTO user){
        user.setUserName(getUsername());
        user.setPassword(getPassword());
        // The origin is always set to "UI", whatever the caller's UserTO held.
        user.setOrigin("UI");
        
        return user;
    }
}

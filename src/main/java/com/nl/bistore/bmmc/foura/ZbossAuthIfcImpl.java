/*
 * Server-side class published as the ZbossAuthIfc web service, implementing the four
 * ZbossAuthIfcPortType operations.
 */
package com.nl.bistore.bmmc.foura;

import javax.jws.WebService;

/**
 * serviceName and targetNamespace set the published service QName; the client builds its port
 * QNames in this same namespace, so the two must stay in step.
 */
@WebService(endpointInterface = "com.newland.mbop.ws.fa.ZbossAuthIfcPortType", targetNamespace = "http://zboss.webservice.neusoft.com/", serviceName = "ZbossAuthIfc")
public class ZbossAuthIfcImpl
    implements ZbossAuthIfcPortType
{


    /**
     * 
     * @return
     *     returns java.lang.String
     */
    public String getCitiesIfc() {
        throw new UnsupportedOperationException();
    }

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    public String loginLogIfc(String arg0) {
        throw new UnsupportedOperationException();
    }

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    public String smsAuthenticationIfc(String arg0) {
        throw new UnsupportedOperationException();
    }

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    public String userAuthenticationIfc(String arg0) {
        throw new UnsupportedOperationException();
    }

}

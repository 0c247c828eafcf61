/*
 * Declares the SOAP contract that the client's proxies implement. It has four operations, each
 * returning a String in an element named return; three of them take one String element named arg0,
 * all in a single namespace. Wrapped literal style means each request's parameters are enclosed in
 * an element named after its operation. ZbossAuthIfcClient builds its service model from these
 * annotations, so changing an operationName, element name or namespace changes the messages on the
 * wire.
 */
package com.nl.bistore.bmmc.foura;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The client's QNames use this targetNamespace, so a change here must be mirrored there.
 */
@WebService(name = "ZbossAuthIfcPortType", targetNamespace = "http://zboss.webservice.neusoft.com/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.WRAPPED, use = SOAPBinding.Use.LITERAL)
public interface ZbossAuthIfcPortType {


    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "getCitiesIfc", action = "")
    @WebResult(name = "return", targetNamespace = "http://zboss.webservice.neusoft.com/")
    public String getCitiesIfc();

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "loginLogIfc", action = "")
    @WebResult(name = "return", targetNamespace = "http://zboss.webservice.neusoft.com/")
    public String loginLogIfc(
        @WebParam(name = "arg0", targetNamespace = "http://zboss.webservice.neusoft.com/")
        String arg0);

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "smsAuthenticationIfc", action = "")
    @WebResult(name = "return", targetNamespace = "http://zboss.webservice.neusoft.com/")
    public String smsAuthenticationIfc(
        @WebParam(name = "arg0", targetNamespace = "http://zboss.webservice.neusoft.com/")
        String arg0);

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "userAuthenticationIfc", action = "")
    @WebResult(name = "return", targetNamespace = "http://zboss.webservice.neusoft.com/")
    public String userAuthenticationIfc(
        @WebParam(name = "arg0", targetNamespace = "http://zboss.webservice.neusoft.com/")
        String arg0);

}

/*
 * Carries a response string, an error string and an untyped data object through plain getters and
 * setters. Each field stays null until it is set.
 */
package com.brarovia.comedy_speed_dating.common;

public class ConsumerResponse
{
    private String m_response;
    private String m_error;
    /**
     * Typed as Object, so a reader has to cast to whatever type the setter stored.
     */
    private Object m_data;

    public String getM_response()
    {
        return m_response;
    }

    public void setM_response(String m_response)
    {
        this.m_response = m_response;
    }

    public String getM_error()
    {
        return m_error;
    }

    public void setM_error(String m_error)
    {
        this.m_error = m_error;
    }

    public Object getM_data()
    {
        return m_data;
    }

    public void setM_data(Object m_data)
    {
        this.m_data = m_data;
    }
}

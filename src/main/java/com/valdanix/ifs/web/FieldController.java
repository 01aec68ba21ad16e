/*
 * Serves the endpoints for the fields of a simple type under /admin/field. settingField renders
 * the field-setting page with the simple type and an OperateInfo that points back to the simple
 * type list. The grid, add, update and delete calls then go through ISimpleTypeService, while
 * lookup by id and the uniqueness check use IFieldService. Before each handler, get loads the
 * field named by an id parameter into the model, and updateSave binds onto it. Failures of the
 * write operations are logged and reported as an OperateInfo whose operateSuccess is false.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.IFieldService;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeService;
import com.valdanix.ifs.model.Field;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/field")
public class FieldController {
    private static Logger logger = LoggerFactory.getLogger(FieldController.class);
    /**
     * Titles for the setting page and for its callback to the simple type list.
     */
    private final String LIST_TITLE = "简单类型列表";
    private final String LIST_VIEW_TITLE = "查看简单类型";

    /**
     * Both the operation and its callback use the simple type list path; the setting form itself
     * is SETTINGFIELD_PAGE_URL.
     */
    private final String REQUEST_LIST_URL = "admin/simpleType/query";
    private final String SETTINGFIELD_PAGE_URL = "admin/simpleType/settingFieldForm";

    @Resource
    private ISimpleTypeService simpleTypeService;

    @Resource
    private IFieldService fieldService;

    @Resource
    private ITreeService treeService;

    /**
     * Loads the simple type named in the path into the model and copies the model into ForeContext
     * before returning the setting view.
     */
    @RequestMapping("query/{simpleTypeId}")
    public String settingField(@PathVariable ("simpleTypeId")  String simpleTypeId, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, REQUEST_LIST_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        model.addAttribute("simpleType", simpleTypeService.findOne(simpleTypeId));
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return SETTINGFIELD_PAGE_URL;
    }

    @RequestMapping("checkForm/{param}")
    @ResponseBody
    public boolean checkForm(@PathVariable("param") String param) {
        String value = SpringmvcUtils.getParameter(param);
        String id = SpringmvcUtils.getParameter("id");
        String nodeTypeId = SpringmvcUtils.getParameter("nodeTypeId");
        if(StringUtils.isEmpty(value))
            return false;
        List<Field> list = null;
        List<SearchFilter> searchFilters= Lists.newArrayList();
        // With a nodeTypeId the check covers only fields of that simple type, so fields of two
        // different types may share a code or name.
        if(StringUtils.isNotBlank(nodeTypeId))
            searchFilters.add(new SearchFilter("field.nodeTypeId", SearchFilter.Operator.EQ, nodeTypeId));
        if("code".equals(param)){
            searchFilters.add(new SearchFilter("field.code", SearchFilter.Operator.EQ, value));
            list = fieldService.findListByFilter(searchFilters, null);
        }else if("name".equals(param)){
            searchFilters.add(new SearchFilter("field.name", SearchFilter.Operator.EQ, value));
            list = fieldService.findListByFilter(searchFilters, null);
        }
        if(CollectionUtils.isEmpty(list))
            return true;
        else if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)){
            return true;
        }
        else
            return false;
    }

    @RequestMapping("pageList")
    @ResponseBody
    public DataStore<Field> pageList(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The simple type id arrives as the nodeTypeId parameter. All its fields are returned at
        // once, with the total set to the list size and no paging; a null list gives an empty
        // DataStore.
        String simpleTypeId = SpringmvcUtils.getParameter("nodeTypeId");
        List<Field> fields = simpleTypeService.getAllFields(simpleTypeId);
        DataStore<Field> ds = null;
        if(null != fields){
            ds = new DataStore<Field>(fields.size(), fields);
        }else{
            ds = new DataStore<Field>();
        }
        return ds;
    }

    @RequestMapping(value = "save",method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save( Field field, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            simpleTypeService.addField(field);
            oi.setOperateMessage("添加成功");
        }catch(Exception e){
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
            logger.error("save",e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }


    @RequestMapping(value = "update",method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("field")Field field, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            simpleTypeService.updateField(field);
            oi.setOperateMessage("更新成功");
        }catch(Exception e){
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
            logger.error("updateSave",e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping("delete")
    @ResponseBody
    public OperateInfo delete( RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        // The id is read as a request parameter, so get has already loaded this field into the
        // model before the delete runs.
        String id = SpringmvcUtils.getParameter("id");
        try {
            simpleTypeService.deleteField(id);
            oi.setOperateMessage("删除成功");
        }catch(Exception e){
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
            logger.error("delete",e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping("view/{id}")
    @ResponseBody
    public Field viewForm(@PathVariable("id") String id,Model model) {
        return fieldService.findOne(id);
    }

    /**
     * 如果存在id 则实例化bean
     * id 字段 id
     * model Model
     */
    @ModelAttribute
    public void get(@RequestParam(value = "id", required = false) String id,
                    Model model) {
        // Runs before every handler; without a non-empty id no field entry is added to the model.
        if (StringUtils.isNotEmpty(id)) {
            model.addAttribute("field", fieldService.findOne(id));
        }
    }

    /**
     * 注册日期类型的转换格式
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Same date binding as the control register controller: pattern yyyy-MM-dd HH:mm:ss,
        // lenient roll-over of out-of-range fields, and an empty value bound as null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }
}

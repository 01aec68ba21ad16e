<%@ include file="/WEB-INF/views/common/head.jspf" %>
<c:set var="funcTypes" value="<%= com.valdanix.ifs.model.FuncLayout.FuncTypeEnum.values() %>"/>
<title>添加功能布局</title>
</head>
<body data-ctx="${ctx}">
<h2>添加功能布局</h2>
<form id="form" class="edit" action="${ctx}/admin/funcLayout/save" method="post">
	<input type="hidden" name="funcDef.id" value="${fn:escapeXml(param.funcDefId)}">
	<label><span>编码</span><input name="code"></label>
	<label><span>名称</span><input name="name"></label>
	<label><span>类型</span><select name="funcType" required><c:forEach items="${funcTypes}" var="t"><option value="${t.key}">${t.value}</option></c:forEach></select></label>
	<label><span>控件注册</span><select name="controlRegisterId" data-value="" required><option value="">（请选择）</option></select></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/funcLayout/query?funcDefId=${fn:escapeXml(param.funcDefId)}">返回功能布局列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/controlRegister/loadAll').then(function (list) {
	var s = document.querySelector('[name=controlRegisterId]'), v = s.getAttribute('data-value');
	(list || []).forEach(function (r) { s.add(new Option(r.text, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
